/*
 * Posts each event as soon as it arrives instead of storing it first, wrapping one EventItem in an
 * EventReport. If the post fails, the raw payload is written to the same store and key that
 * EventTask.syncEvents drains, so it goes out with the next batch sync. For that reason sync here
 * does nothing.
 */
package app.analytics;

import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;

import mobid.anasutil.anay.lited.log.LocalLog;

public class ImmediateEventTask extends ReportTask {
    public Gson gson;
    public StringBuilder buffer = new StringBuilder();

    public ImmediateEventTask(Context context, String filter) {
        super(filter);
        this.gson = GsonProvider.getGson();
        this.context = context;
    }

    /**
     * Returns false on every path, so callers learn nothing from the result.
     */
    private boolean sendImmediately(String data) {
        try {
            if (data != null && data.length() > 0) {
                EventReport batch = new EventReport();
                batch.events = new ArrayList<>();
                // If parsing fails, the report still goes out, with an empty event list.
                try {
                    EventItem item = gson.fromJson(data, EventItem.class);
                    batch.events.add(item);
                } catch (Exception e) {
                    // ignore
                }

                String jsonStr = gson.toJson(batch);
                LocalLog.d("syncEvent event data:" + jsonStr);
                boolean ret = postReport("anay_event_task_events_immediately", jsonStr);
                // Only the raw input string is cached, not the built report, so syncEvents parses
                // the cached row again when it reads it.
                if (!ret) {
                    cacheEvent(data);
                    return false;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean cacheEvent(String data) {
        try {
            if (data != null && data.length() > 0) {
                DbProvider.EventDao db = DbProvider.getDb(context);
                db.insertEvent(data, "db_event_task_event_key");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Empty because unsent events live in EventTask's store, and EventTask's sync sends them.
     */
    @Override
    public void sync() {
    }

    @Override
    public void onEvent(String action, String data) {
        if ("anay_event_task_events_immediately".equals(action)) {
            sendImmediately(data);
        }
    }

    @Override
    public String buildUrl(String action) {
        SdkConfig cfg = ConfigManager.getInstance(context).getConfig();
        if (cfg != null) {
            return cfg.getBaseUrl() + "/zyt/nw/ne";
        }
        return null;
    }

}
