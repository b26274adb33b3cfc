/*
 * Stores analytics data in a local SQLite database of six tables and serves it through the
 * DbProvider.EventDao methods. Writers append raw and ad events, add to per-event counts and
 * per-date process up time, keep one value per key in the status table, and track each page
 * through a resume row that a later pause moves to state 2. Readers return up to count rows and,
 * when given an ids list, append each returned row's _id to it, which lets a caller delete exactly
 * those rows through deleteByIds. Every method gets its database from the helper, so onCreate or
 * onUpgrade runs before the first query on a new or older file.
 */
package app.analytics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class StatsDatabase extends SQLiteOpenHelper implements DbProvider.EventDao {

    /**
     * Passed to the helper; raising it makes onUpgrade run, and that only creates missing tables,
     * so tables already present keep their columns.
     */
    private static final int VERSION = 3;                  // 数据库版本号

    /**
     * Keyed by key with one row per key; putString replaces rows and getString reads them.
     */
    private static final String TABLE_STATUS = "status";
    private static final String TABLE_EVENT = "event";
    private static final String TABLE_AD = "ad";
    /**
     * One row per event name, kept that way by addEventCount rather than by a constraint.
     */
    private static final String TABLE_EVENT_COUNT = "event_count";
    /**
     * Holds rows per page and state; putPageResume writes them and putPagePause moves them to
     * state 2.
     */
    private static final String TABLE_PAGE = "page";
    /**
     * One row per date, enforced by the UNIQUE date column that insert relies on.
     */
    private static final String TABLE_PROCESS_UP_TIME = "process_up_time";

    /**
     * name is the database file name and a null factory gives default cursors; nothing is opened
     * until the first get...Database call.
     */
    public StatsDatabase(Context context, String name) {
        super(context, name, null, VERSION);
    }

    /**
     * Returns up to count event strings from the ad table, in whatever order SQLite yields them
     * since no ORDER BY is given. Returns null if the query or the read throws; by then ids may
     * already hold some entries.
     */
    @Override
    public List<String> selectAdEvents(int count, List<Long> ids, String key) {
        SQLiteDatabase db = getReadableDatabase();
        String sel = null;
        String[] params = null;
        // An empty key is treated like null, so selection and args stay null and rows of any key
        // are read.
        if (key != null && key.length() > 0) {
            sel = "key = ?";
            params = new String[]{key};
        }
        try {
            // The limit is passed as text, so count 50 becomes LIMIT 50.
            final Cursor cursor = db.query(TABLE_AD,
                    new String[]{"_id", "event"}, sel, params, null, null, null, Integer.toString(count));
            if (cursor == null) {
                return null;
            }
            // A negative count makes the ArrayList constructor throw, which lands in the catch and
            // returns null.
            List<String> stats = new ArrayList<>(count);
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                String stat = cursor.getString(1);
                // ids stays in step with stats: the n-th id appended belongs to the n-th string.
                if (ids != null) {
                    ids.add(id);
                }
                stats.add(stat);
            }
            cursor.close();
            return stats;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns every date except excludedDate, so the record for that date is left out of the batch.
     * The ts column is fetched but not read.
     */
    @Override
    public List<ProcessTimeRecord> selectProcessTimes(String excludedDate, int count, List<Long> ids) {
        SQLiteDatabase db = getReadableDatabase();
        try {
            // The date filter uses != so a null excludedDate is not a valid argument here; rows
            // come back limited to count in no set order.
            final Cursor cursor = db.query(TABLE_PROCESS_UP_TIME, new String[]{
                            "_id",  // 0
                            "date",  // 1
                            "time",  // 2
                            "launch",  // 3
                            "ts"  // 4
                    }, "date != ?", new String[]{excludedDate}, null, null, null,
                    Integer.toString(count));
            if (cursor == null) {
                return null;
            }
            List<ProcessTimeRecord> records = new ArrayList<>(count);
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);

                // The variable named event holds the date column.
                String event = cursor.getString(1);
                long time = cursor.getLong(2);
                long launch = cursor.getLong(3);
                // Each record carries the summed time and launch totals that insert accumulated
                // for that date.
                ProcessTimeRecord eventRecord = new ProcessTimeRecord();
                eventRecord.setDate(event);
                eventRecord.setTime(time);
                eventRecord.setLaunch(launch);
                if (ids != null) {
                    ids.add(id);
                }
                records.add(eventRecord);
            }
            cursor.close();
            return records;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取事件和事件对应动作发生的次数
     *
     * @param count 获取条数
     * @param ids   存储事件id的列表
     * @return 事件和事件对应动作发生的次数
     */
    @Override
    public List<EventRecord> selectEventCounts(int count, List<Long> ids) {
        SQLiteDatabase db = getReadableDatabase();
        try {
            final Cursor cursor = db.query(TABLE_EVENT_COUNT, new String[]{
                            "_id",  // 0
                            "event",  // 1
                            "count",  // 2
                            "ts"  // 3
                    }, null, null, null, null, null,
                    Integer.toString(count));
            if (cursor == null) {
                return null;
            }
            List<EventRecord> records = new ArrayList<>(count);
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);

                String event = cursor.getString(1);
                // count is the running total built by addEventCount, and ts the time of its last
                // change.
                int eventCount = cursor.getInt(2);
                long timestamp = cursor.getLong(3);
                EventRecord eventRecord = new EventRecord();
                eventRecord.data = event;
                eventRecord.count = eventCount;
                eventRecord.time = timestamp;
                if (ids != null) {
                    ids.add(id);
                }
                records.add(eventRecord);
            }
            cursor.close();
            return records;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Appends one row to the ad table. key may be null because that column is nullable. event must
     * not be null.
     */
    @Override
    public void insertAdEvent(String event, String key) {
        if (event == null) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        try {
            // The single insert runs in a transaction begun here.
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("event", event);
            values.put("key", key);
            // ts is the insert time in milliseconds, filling the NOT NULL ts column.
            values.put("ts", System.currentTimeMillis());
            db.insert(TABLE_AD, null, values);
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds eventCount to the running total for event, creating the row with that value when none
     * exists. For example, calls with 3 and then 2 for the same event leave count 5. The lookup
     * and the write share one transaction.
     */
    @Override
    public void addEventCount(String event, int eventCount) {
        if (event == null) {
            return;
        }

        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction();
            final Cursor cursor = db.query(TABLE_EVENT_COUNT, new String[]{
                            "_id",  // 0
                            "event",  // 1
                            "count",  // 2
                            "ts"  // 3
                    }, "event = ?", new String[]{event}, null, null, null,
                    null);

            // Only the first match is read and updated; because event has no UNIQUE constraint,
            // this read-then-write is what keeps one row per event.
            if (cursor != null && cursor.moveToFirst()) {
                long id = cursor.getLong(0);
                String eventName = cursor.getString(1);
                int count = cursor.getInt(2);
                ContentValues values = new ContentValues();
                // A negative eventCount lowers the total.
                values.put("count", count + eventCount);
                values.put("ts", System.currentTimeMillis());
                // Matching on _id as well as event updates just the row that was read.
                db.update(TABLE_EVENT_COUNT, values, "_id = ? AND event = ?",
                        new String[]{Long.toString(id), eventName});
            } else {
                ContentValues values = new ContentValues();
                values.put("event", event);
                values.put("count", eventCount);
                values.put("ts", System.currentTimeMillis());
                db.insert(TABLE_EVENT_COUNT, null, values);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads up to count page rows of any state and returns only those in state 2, with page name
     * as action, resume time as start and pause time as end. The limit applies before the filter,
     * so a batch can be smaller than count, or empty, even when paused rows exist further on.
     */
    @Override
    public List<PageLifeEvent> selectPausedPages(int count, List<Long> ids) {
        SQLiteDatabase db = getReadableDatabase();
        try {
            final Cursor cursor = db.query(TABLE_PAGE, new String[]{
                            "_id",  // 0
                            "page",  // 1
                            "states",  // 2
                            "resumeTime",  // 3
                            "pauseTime"  // 4
                    }, null, null, null, null, null,
                    Integer.toString(count));
            if (cursor == null) {
                return null;
            }
            List<PageLifeEvent> eventList = new ArrayList<>(count);
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                String name = cursor.getString(1);
                int states = cursor.getInt(2);
                long resumedTime = cursor.getLong(3);
                long pausedTime = cursor.getLong(4);

                PageLifeEvent pageLifeEvent = null;
                // only pages that have been paused (state 2) are collected
                if (states == 2) {
                    // Only collected rows' ids are added, so deleteByIds on this list leaves rows
                    // in other states in place.
                    if (ids != null) {
                        ids.add(id);
                    }
                    pageLifeEvent = new PageLifeEvent();
                    pageLifeEvent.setAction(name);
                    pageLifeEvent.setStartTime(resumedTime);
                    pageLifeEvent.setEndTime(pausedTime);
                    eventList.add(pageLifeEvent);
                }
            }
            cursor.close();
            return eventList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes page in the given state with resumeTime and a pauseTime of 0, overwriting every row
     * that already has that page and state, else inserting one. A row written with state 0 is the
     * one putPagePause later looks for.
     */
    @Override
    public void putPageResume(String page, int state, long resumeTime) {
        if (page == null) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction();
            final Cursor cursor = db.query(TABLE_PAGE, new String[]{
                            "page",  // 0
                            "states",  // 1
                    }, "page = ? AND states = ?", new String[]{page, String.valueOf(state)}, null, null, null,
                    null);
            // getCount tests for any match; the update then rewrites all matching rows, not just
            // one.
            if (cursor != null && cursor.getCount() > 0) {
                ContentValues values = new ContentValues();
                values.put("page", page);
                values.put("states", state);
                values.put("resumeTime", resumeTime);
                // pauseTime is NOT NULL in the schema, so 0 is stored until a pause fills it.
                values.put("pauseTime", 0L);
                db.update(TABLE_PAGE, values,
                        "page = ? AND states = ?", new String[]{page, String.valueOf(state)});
            } else {
                ContentValues values = new ContentValues();
                values.put("page", page);
                values.put("states", state);
                values.put("resumeTime", resumeTime);
                values.put("pauseTime", 0L);
                db.insert(TABLE_PAGE, null, values);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The lookup always matches state 0, whatever the state argument is, and moves the match to
     * state 2 so that selectPausedPages collects it. For example, resumeTime 1000 and pausedTime
     * 5000 later come back as start 1000 and end 5000.
     */
    @Override
    public void putPagePause(String page, int state, long pausedTime) {
        if (page == null) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction();
            final Cursor cursor = db.query(TABLE_PAGE, new String[]{
                            "_id",  // 0
                            "page",  // 1
                            "states",  // 2
                            "resumeTime",  // 3
                            "pauseTime"  // 4
                    }, "page = ? AND states = ?",
                    new String[]{page, String.valueOf(0)}, null, null, null,
                    null);

            // With no state-0 row for page nothing is written, and the empty transaction still
            // commits.
            if (cursor != null && cursor.moveToFirst()) {
                // resumeTime is copied from the row so the update keeps it unchanged.
                long resumeTime = cursor.getLong(3);
                ContentValues values = new ContentValues();
                values.put("page", page);
                values.put("states", 2);
                values.put("resumeTime", resumeTime);
                values.put("pauseTime", pausedTime);
                // The where clause uses the page and state read from the row, so every state-0 row
                // of that page moves to state 2, not only the first.
                db.update(TABLE_PAGE, values, "page = ? AND states = ?",
                        new String[]{cursor.getString(1), String.valueOf(cursor.getInt(2))});
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends a row to the event table, its key in the key column.
     */
    @Override
    public void insertEvent(String event, String key) {
        // A null event is dropped without notice; a null key stores NULL, which a key filter in
        // selectEvents never matches because key = ? is false for NULL.
        if (event == null) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("event", event);
            values.put("key", key);
            values.put("ts", System.currentTimeMillis());
            db.insert(TABLE_EVENT, null, values);
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores value under key, replacing any row for that key since key is the primary key. The
     * replacement is a fresh row, so the sync column, never set here, ends up NULL.
     */
    @Override
    public void putString(String key, String value) {
        if (key == null) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("key", key);
            values.put("value", value);
            values.put("ts", System.currentTimeMillis());
            // A single statement, so no explicit transaction is begun.
            db.insertWithOnConflict(TABLE_STATUS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes each listed _id from tableName in one transaction; a null or empty list does
     * nothing. tableName is placed into the statement as given, so it must be one of the table
     * constants.
     */
    @Override
    public void deleteByIds(String tableName, List<Long> ids) {
        if (ids != null && ids.size() > 0) {
            SQLiteDatabase db = getWritableDatabase();
            try {
                db.beginTransaction();
                for (long id : ids) {
                    // An id that no longer exists deletes nothing and raises no error.
                    db.delete(tableName, "_id=" + id, null);
                }
                db.setTransactionSuccessful();
                db.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the value putString stored for key, or null when key is null, has no row, or its
     * value is NULL.
     */
    @Override
    public String getString(String key) {
        if (key == null) {
            return null;
        }
        SQLiteDatabase db = getReadableDatabase();
        final Cursor cursor = db.query(TABLE_STATUS, new String[]{"key", "value"}, "key=?", new String[]{key}, null, null, null, null);
        try {
            if (cursor == null) {
                return null;
            }
            if (cursor.moveToFirst()) {
                return cursor.getString(1);
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Same contract as selectAdEvents, but reads the event table.
     */
    @Override
    public List<String> selectEvents(int count, List<Long> ids, String key) {
        SQLiteDatabase db = getReadableDatabase();
        String sel = null;
        String[] params = null;
        // As in selectAdEvents, an empty key means no filter.
        if (key != null && key.length() > 0) {
            sel = "key = ?";
            params = new String[]{key};
        }
        try {
            final Cursor cursor = db.query(TABLE_EVENT,
                    new String[]{"_id", "event"}, sel, params, null, null, null, Integer.toString(count));
            if (cursor == null) {
                return null;
            }
            List<String> stats = new ArrayList<>(count);
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                String stat = cursor.getString(1);
                if (ids != null) {
                    ids.add(id);
                }
                stats.add(stat);
            }
            cursor.close();
            return stats;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Adds the record's time and launch to the totals for its date, or inserts a new row when the
     * date has none. For example, a row with time 600 and launch 2 plus a record of 400 and 1
     * becomes 1000 and 3. Unlike the other writers, this method catches no exceptions, so they
     * reach the caller.
     */
    @Override
    public void insert(ProcessTimeRecord record) {
        if (record == null) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        final Cursor cursor = db.query(TABLE_PROCESS_UP_TIME,
                new String[]{
                        "_id",// 0
                        "date",// 1
                        "time",// 2
                        "launch",// 3
                        "ts"// 4
                }, "date = ?", new String[]{record.getDate()}, null, null, null, null);
        // date is UNIQUE, so at most one row can match.
        if (cursor != null && cursor.moveToFirst()) {
            long id = cursor.getLong(0);
            String date = cursor.getString(1);
            long time = cursor.getLong(2);
            long launch = cursor.getLong(3);
            ContentValues values = new ContentValues();
            values.put("time", time + record.getTime());
            values.put("launch", launch + record.getLaunch());
            // ts is refreshed on each merge.
            values.put("ts", System.currentTimeMillis());
            db.update(TABLE_PROCESS_UP_TIME, values, "_id = ? AND date = ?",
                    new String[]{Long.toString(id), date});
        } else {
            ContentValues values = new ContentValues();
            values.put("date", record.getDate());
            values.put("time", record.getTime());
            values.put("launch", record.getLaunch());
            values.put("ts", System.currentTimeMillis());
            db.insert(TABLE_PROCESS_UP_TIME, null, values);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        cursor.close();
    }

    /**
     * Runs when the database file is first created and builds all six tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_STATUS + "(" +
                "key TEXT PRIMARY KEY NOT NULL," +
                "value TEXT," +
                "sync INTEGER," +
                "ts INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_EVENT + "(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                "event TEXT," +
                "key TEXT," +
                "ts INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_EVENT_COUNT + "(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                "event TEXT," +
                "count INTEGER NOT NULL," +
                "ts INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_AD + "(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                "event TEXT," +
                "key TEXT," +
                "ts INTEGER NOT NULL)");
        // resumeTime and pauseTime are NOT NULL, which is why putPageResume writes 0 for
        // pauseTime.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_PAGE + "(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                "page TEXT," +
                "states INTEGER," +
                "resumeTime LONG NOT NULL," +
                "pauseTime LONG NOT NULL)");
        // The UNIQUE date column backs the one-row-per-date merge in insert.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_PROCESS_UP_TIME + "(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                "date TEXT NOT NULL UNIQUE," +
                "time INTEGER NOT NULL," +
                "launch INTEGER NOT NULL," +
                "ts INTEGER NOT NULL)");
    }

    /**
     * Recreates only missing tables; IF NOT EXISTS leaves existing tables and their rows as they
     * are, whatever oldVersion and newVersion are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_STATUS + "(" +
                "key TEXT PRIMARY KEY NOT NULL," +
                "value TEXT," +
                "sync INTEGER," +
                "ts INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_EVENT + "(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                "event TEXT," +
                "key TEXT," +
                "ts INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_EVENT_COUNT + "(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                "event TEXT," +
                "count INTEGER NOT NULL," +
                "ts INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_AD + "(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                "event TEXT," +
                "key TEXT," +
                "ts INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_PAGE + "(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                "page TEXT," +
                "states INTEGER," +
                "resumeTime LONG NOT NULL," +
                "pauseTime LONG NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_PROCESS_UP_TIME + "(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                "date TEXT NOT NULL UNIQUE," +
                "time INTEGER NOT NULL," +
                "launch INTEGER NOT NULL," +
                "ts INTEGER NOT NULL)");
    }
}
