/*
 * Measures how long the process runs between events, and posts the measurements. Each event on the
 * matching action stores one record whose time is the elapsed-realtime gap since the previous
 * record, or since the class loaded for the first record. sync sends the stored records in batches
 * and deletes each batch once its post succeeds. The three static fields are shared by every
 * instance in the process, and saveProcessUpTime changes them only while holding lock.
 */
package app.analytics;

import android.content.Context;
import android.os.SystemClock;

import com.google.gson.Gson;

import com.oho.ss.ServiceStarter;

import java.util.ArrayList;
import java.util.List;

import mobid.anasutil.anay.lited.StatService;
import mobid.anasutil.anay.lited.log.LocalLog;

public class ProcessTimeTask extends ReportTask {
    public Gson gson;
    /**
     * Set when the class loads, so the first interval is counted from then rather than from
     * process start.
     */
    public static long lastElapsedTime = SystemClock.elapsedRealtime();
    public static final Object lock = new Object();
    /**
     * Stays 0 until the first record is built, then stays 1 for the life of the process. It
     * decides the launch flag.
     */
    public static long startedOnce = 0;

    public ProcessTimeTask(Context context, String filter) {
        super(filter);
        this.gson = GsonProvider.getGson();
        this.context = context;
    }

    /**
     * Example: the class loads at elapsed 10,000 ms and the first event arrives at 70,000, giving
     * time 60,000 and launch 1. A second event at 100,000 gives time 30,000 and launch 0.
     */
    private void saveProcessUpTime() {
        ProcessTimeRecord processTimeItem = new ProcessTimeRecord();
        // Reading the clock and moving lastElapsedTime in one locked block stops two concurrent
        // calls from counting the same span twice.
        synchronized (lock) {
            long currentTime = SystemClock.elapsedRealtime();
            processTimeItem.setProcessName(ProcessInfo.getProcessName());
            processTimeItem.setLaunch(startedOnce > 0 ? 0 : 1);
            processTimeItem.setTime(currentTime - lastElapsedTime);
            startedOnce = 1;
            lastElapsedTime = currentTime;
        }
        // The insert runs outside the lock. If it fails, that interval is lost, because
        // lastElapsedTime has already moved forward.
        try {
            DbProvider.EventDao db = DbProvider.getDb(context);
            db.insert(processTimeItem);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rows whose date is not the process name are read: dates are days, so that is every row.
     * Sends at most 101 batches of up to 50, clearing each batch after a successful post, then
     * starts StatService if rows may remain.
     */
    private boolean syncProcessUpTime(String action) {
        try {
            DbProvider.EventDao db = DbProvider.getDb(context);
            for (int i = 0; i <= 100; i++) {
                ProcessTimeBatch batch = new ProcessTimeBatch();
                ArrayList<Long> ids = new ArrayList<>();
                batch.records = new ArrayList<>();
                List<ProcessTimeRecord> eventList = db.selectProcessTimes(ProcessInfo.getProcessName(), 50, ids);
                batch.records.addAll(eventList);
                if (batch.records != null && batch.records.size() > 0) {
                    String jsonStr = gson.toJson(batch);
                    LocalLog.d("syncEvent pageTime data:" + jsonStr);
                    boolean ret = postReport(action, jsonStr);
                    if (!ret) {
                        return false;
                    } else {
                        // The delete happens only after a successful post, so a failed batch is
                        // kept and sent again on the next sync.
                        db.deleteByIds("process_up_time", ids);
                    }
                } else {
                    return true;
                }
            }
            startStatService();
            LocalLog.d("syncEvent event more than 100");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void sync() {
        syncProcessUpTime("anay_progress_task_events");
    }

    @Override
    public void onEvent(String action, String data) {
        if ("anay_progress_task_events".equals(action)) {
            saveProcessUpTime();
        }
    }

    @Override
    public String buildUrl(String action) {
        SdkConfig cfg = ConfigManager.getInstance(context).getConfig();
        if (cfg != null) {
            return cfg.getBaseUrl() + "/zyt/ap/rt";
        }
        return null;
    }

    public void startStatService() {
        ServiceStarter.start(context, StatService.class, filter);
    }
}
