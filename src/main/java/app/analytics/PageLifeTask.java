/*
 * Records when pages resume and pause, and posts the paused ones. onEvent parses each page-life
 * payload, drops it if its action contains any poll key, and otherwise hands it to savePageLife.
 * savePageLife writes either a resume start time or a pause end time into the store. sync reads
 * paused pages from the store in batches and posts them, deleting each batch only after the server
 * accepts it.
 */
package app.analytics;

import android.content.Context;

import com.google.gson.Gson;

import com.oho.ss.ServiceStarter;

import java.util.ArrayList;
import java.util.List;

import mobid.anasutil.anay.lited.StatService;
import mobid.anasutil.anay.lited.log.LocalLog;

public class PageLifeTask extends ReportTask {
    public Gson gson;

    public PageLifeTask(Context context, String filter) {
        super(filter);
        this.gson = GsonProvider.getGson();
        this.context = context;
    }

    /**
     * Always returns false. A store failure is printed and dropped, so that event is lost.
     */
    private boolean savePageLife(String data, PageLifeEvent pageLifeEvent) {
        try {
            DbProvider.EventDao db = DbProvider.getDb(context);
            if (pageLifeEvent.getState() == 0) {
                LocalLog.d("saveEvent pageLife data:" + data);
                db.putPageResume(pageLifeEvent.getAction(), pageLifeEvent.getState(), pageLifeEvent.getStartTime());
            } else {
                // Stores state 1 whatever nonzero value came in, and passes only the end time.
                db.putPagePause(pageLifeEvent.getAction(), 1, pageLifeEvent.getEndTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sends at most 101 batches of up to 50 rows; sent rows are deleted. After 101 batches,
     * StatService is started to continue.
     */
    private boolean syncPageLife(String action) {
        try {
            DbProvider.EventDao db = DbProvider.getDb(context);
            for (int i = 0; i <= 100; i++) {
                PageLifeBatch batch = new PageLifeBatch();
                ArrayList<Long> ids = new ArrayList<>();
                // Only rows the store returns as paused are sent. ids receives the row ids of this
                // batch, for the delete below.
                List<PageLifeEvent> eventList = db.selectPausedPages(50, ids);
                batch.pageTimes = new ArrayList<>();
                for (PageLifeEvent r : eventList) {
                    batch.pageTimes.add(r);
                }

                if (batch.pageTimes != null && batch.pageTimes.size() > 0) {
                    String jsonStr = gson.toJson(batch);
                    LocalLog.d("syncEvent pageTime data:" + jsonStr);
                    boolean ret = postReport(action, jsonStr);
                    // A failed post stops the whole sync and keeps the current batch, so that
                    // batch is sent again on the next sync.
                    if (!ret) {
                        return false;
                    } else {
                        db.deleteByIds("page", ids);
                    }
                } else {
                    // An empty read means nothing is left to send, so the sync ends successfully.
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
        syncPageLife("action_event_task_page_life");
    }

    @Override
    public void onEvent(String action, String data) {
        if ("action_event_task_page_life".equals(action)) {
            if (data != null && data.length() > 0) {
                PageLifeEvent pageLifeEvent = gson.fromJson(data, PageLifeEvent.class);
                String[] pollKeys = SdkFlags.pollKeys;
                if (pollKeys != null && pollKeys.length > 0) {
                    for (String key : pollKeys) {
                        // This is a substring match. A poll key "Home" would drop both
                        // "HomeActivity" and "MyHomePage".
                        if (pageLifeEvent.getAction().contains(key)) {
                            return;
                        }
                    }
                }
                // Reached only when no poll key matched, or when no poll keys are set.
                savePageLife(data, pageLifeEvent);
            }
        }
    }

    @Override
    public String buildUrl(String action) {
        SdkConfig cfg = ConfigManager.getInstance(context).getConfig();
        if (cfg != null) {
            return cfg.getBaseUrl() + "/zyt/ac/rt";
        }
        return null;
    }

    public void startStatService() {
        ServiceStarter.start(context, StatService.class, filter);
    }
}
