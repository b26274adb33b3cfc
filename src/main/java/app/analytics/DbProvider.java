package app.analytics;

import android.content.Context;

import java.util.List;

/**
 * Holds one process-wide EventDao. It is created on the first call that passes a non-null context.
 */
public class DbProvider {

    public static volatile EventDao db;

    /**
     * Double-checked lazy init. The volatile field lets the unlocked fast path see a fully built
     * instance.
     */
    public static EventDao getDb(Context context) {
        if (db != null) {
            return db;
        }
        synchronized (DbProvider.class) {
            // A null context leaves db unset, so callers get null until some call supplies a
            // context.
            if (db == null && context != null) {
                db = new StatsDatabase(context, "mobid_anay_db.db");
            }
        }
        return db;
    }
    public interface EventDao {
        void insert(ProcessTimeRecord start_time);

        List<ProcessTimeRecord> selectByNameAndIds(String s, int i, List<Long> ids);

        void updateStatus(String s, int i);

        void updateStatusAt(String s, int i, long l);

        List<EventRecord> selectByIds(int i, List<Long> ids);

        List<String> selectStringsByIds(int i, List<Long> ids, String column);

        List<String> selectStringsByIdsAndKey(int i, List<Long> ids, String column);

        String getString(String s);

        void deleteByIds(String today_date, List<Long> ids);

        void putString(String s, String old_db_key);

        void markSent(String e, List<Long> ids);

        void putValue(String s, String s1);

        void removeString(String s, String value);

        void clearByIds(String today_date,List<Long> ids);

        void markDeleted(String android_log_event,List<Long> ids);

        void updateStatusTimeBy(String android_log_event, int android_log_event1, long syncStart);

        List<PageLifeEvent> queryByIds(int android_log_event, List<Long> ids) ;
    }
}
