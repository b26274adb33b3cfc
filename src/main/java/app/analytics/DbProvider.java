/*
 * Lazily opens one shared StatsDatabase in the file mobid_anay_db.db and exposes it through
 * EventDao, whose methods insert, select and delete rows and store strings by key.
 */
package app.analytics;

import android.content.Context;

import java.util.List;

public class DbProvider {

    /**
     * Volatile so that the lock-free read in getDb sees a fully built instance.
     */
    public static volatile EventDao db;

    /**
     * Returns without locking once db exists. A null context before the first creation leaves db
     * null, so the caller gets null.
     */
    public static EventDao getDb(Context context) {
        if (db != null) {
            return db;
        }
        synchronized (DbProvider.class) {
            if (db == null && context != null) {
                db = new StatsDatabase(context, "mobid_anay_db.db");
            }
        }
        return db;
    }
    public interface EventDao {
        void insert(ProcessTimeRecord record);

        List<ProcessTimeRecord> selectProcessTimes(String excludedDate, int count, List<Long> ids);

        void addEventCount(String event, int count);

        void putPageResume(String page, int state, long resumeTime);

        List<EventRecord> selectEventCounts(int count, List<Long> ids);

        List<String> selectAdEvents(int count, List<Long> ids, String key);

        List<String> selectEvents(int count, List<Long> ids, String key);

        String getString(String key);

        void deleteByIds(String tableName, List<Long> ids);

        void putString(String key, String value);

        void insertAdEvent(String event, String key);

        void insertEvent(String event, String key);

        void putPagePause(String page, int state, long pauseTime);

        List<PageLifeEvent> selectPausedPages(int count, List<Long> ids);
    }
}
