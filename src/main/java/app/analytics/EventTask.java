package app.analytics;

import android.content.Context;

import com.google.gson.Gson;

import com.oho.ss.ServiceStarter;

import java.util.ArrayList;
import java.util.List;

import mobid.anasutil.anay.lited.StatService;
import mobid.anasutil.anay.lited.log.LocalLog;
import mobid.anasutil.anay.lited.log.LocalLogTag;

@LocalLogTag("EventTask")
public class EventTask extends ReportTask {
    public Gson gson;

    public EventTask(Context context, String filter) {
        super(filter);
        this.gson = GsonProvider.getGson();
        this.context = context;
    }

    /**
     * A payload that parses as EventRecord with count > 0 and non-null data is a counted event and
     * goes to addEventCount. Anything else, including a parse failure, is stored raw under the key
     * that syncEvents reads. Always returns false.
     */
    private boolean saveEvent(String data) {
        try {
            if (data != null && data.length() > 0) {
                DbProvider.EventDao db = DbProvider.getDb(context);
                EventRecord record = null;
                try {
                    record = gson.fromJson(data, EventRecord.class);
                } catch (Exception e) {
                    // ignore
                }
                if (record != null && record.count > 0 && record.data != null) {
                    LocalLog.d("saveEvent countable data:" + data);
                    db.addEventCount(record.data, record.count);
                } else {
                    LocalLog.d("saveEvent event data:" + data);
                    db.insertEvent(data, "db_event_task_event_key");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sends at most 101 batches of up to 50 rows. A batch's ids are deleted only after postReport
     * succeeds, so a failed batch stays for the next sync. A row that does not parse as an event is
     * left out of the post and deleted with its batch. If all 101 batches go out, StatService is
     * started to continue.
     */
    private boolean syncEvents(String action, String key) {
        try {
            DbProvider.EventDao db = DbProvider.getDb(context);
            for (int i = 0; i <= 100; i++) {
                EventReport batch = new EventReport();
                ArrayList<Long> ids = new ArrayList<>();
                List<String> eventList = db.selectEvents(50, ids, key);
                batch.events = new ArrayList<>();
                for (String s : eventList) {
                    try {
                        batch.events.add(gson.fromJson(s, EventItem.class));
                    } catch (Exception e) {
                        // a row that is no event goes out of the store with its batch
                    }
                }
                if (batch.events != null && batch.events.size() > 0) {
                    String jsonStr = gson.toJson(batch);
                    LocalLog.d("syncEvent event data:" + jsonStr + " key:" + key);
                    boolean ret = postReport(action, jsonStr);
                    if (!ret) {
                        return false;
                    }
                    db.deleteByIds("event", ids);
                } else {
                    db.deleteByIds("event", ids);
                    return true;
                }
            }
            startStatService();
            LocalLog.d("syncEvent event more than 100");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Unlike syncEvents, this loop has no batch cap. It ends only on an empty read or a failed
     * post. Count and time come from the row, overriding the parsed item.
     */
    private boolean syncCountEvents(String action) {
        try {
            DbProvider.EventDao db = DbProvider.getDb(context);
            while (true) {
                EventReport batch = new EventReport();
                ArrayList<Long> ids = new ArrayList<>();
                List<EventRecord> eventList = db.selectEventCounts(50, ids);
                batch.events = new ArrayList<>();
                EventItem item;
                for (EventRecord r : eventList) {
                    item = gson.fromJson(r.data, EventItem.class);
                    item.setCount(r.count);
                    item.setTime(r.time);
                    batch.events.add(item);
                }
                if (batch.events != null && batch.events.size() > 0) {
                    String jsonStr = gson.toJson(batch);
                    LocalLog.d("syncCountEvent event data:" + jsonStr);
                    boolean ret = postReport(action, jsonStr);
                    if (!ret) {
                        return false;
                    }
                    db.deleteByIds("event_count", ids);
                } else {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void sync() {
        LocalLog.d("onSyncEvent");
        // Plain events go before counted ones, on the same endpoint. Return values are ignored, so
        // a failure in the first step does not skip the second.
        syncEvents("anay_event_task_events", "db_event_task_event_key");
        syncCountEvents("anay_event_task_events");
    }

    @Override
    public void onEvent(String action, String data) {
        LocalLog.d("onSaveEvent action:" + action + " data:" + data);
        if ("anay_event_task_events".equals(action)) {
            saveEvent(data);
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

    public void startStatService() {
        ServiceStarter.start(context, StatService.class, filter);
    }
}
