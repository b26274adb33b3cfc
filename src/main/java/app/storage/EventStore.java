package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.analytics2.JsonPayloadBuilder;
import app.analytics2.TrackerUtils;

import java.util.ArrayList;

/**
 * The second tracker's store: one SQLite table per report type (TrackerUtils.LOG_TYPES,
 * "exception" and "statistic"), each row a record's JSON, its time and its serial (_id).
 */
public class EventStore extends SQLiteOpenHelper {
    public static final String DB_NAME = "tracker_events.db";
    public static EventStore instance;

    public EventStore(Context context) {
        super(context, DB_NAME, null, 1);
    }

    public static synchronized EventStore getInstance(Context context) {
        if (instance == null) {
            instance = new EventStore(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : TrackerUtils.LOG_TYPES) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, body TEXT, ts INTEGER)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    /**
     * Stores the payload's record (its lastJson) with the current time.
     */
    public void insert(String table, JsonPayloadBuilder payload) {
        ContentValues values = new ContentValues();
        values.put("body", payload.getLastJson());
        values.put("ts", System.currentTimeMillis());
        getWritableDatabase().insert(table, null, values);
    }

    /**
     * The oldest records, at most limit, in serial order: each a payload whose lastJson is the
     * record and whose serial is its _id.
     */
    public ArrayList<JsonPayloadBuilder> query(String table, long limit) {
        ArrayList<JsonPayloadBuilder> records = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT _id, body FROM " + table + " ORDER BY _id LIMIT ?", new String[]{String.valueOf(limit)})) {
            while (cursor.moveToNext()) {
                JsonPayloadBuilder payload = new JsonPayloadBuilder();
                payload.setSerial(String.valueOf(cursor.getLong(0)));
                payload.setLastJson(cursor.getString(1));
                records.add(payload);
            }
        }
        return records;
    }

    public long count(String table) {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), table);
    }

    /**
     * The times of the oldest and newest records {min, max}, null when there are none.
     */
    public long[] getTimeRange(String table) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT MIN(ts), MAX(ts) FROM " + table, null)) {
            if (!cursor.moveToFirst() || cursor.isNull(0)) {
                return null;
            }
            return new long[]{cursor.getLong(0), cursor.getLong(1)};
        }
    }

    /**
     * Deletes the uploaded records: the serials minSerial to maxSerial, as query gave them.
     */
    public void delete(String table, ArrayList<?> records, long minSerial, long maxSerial) {
        getWritableDatabase().delete(table, "_id BETWEEN ? AND ?", new String[]{String.valueOf(minSerial), String.valueOf(maxSerial)});
    }
}
