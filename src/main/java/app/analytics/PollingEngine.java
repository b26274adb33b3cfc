/*
 * Holds one process-wide set of pollers built on the application context and passes the lifecycle
 * calls on to them. The driver-event and process pollers are always added, and the driver-install
 * poller only when installFlag is true. initPolling and onPolling call each poller inside its own
 * try, so one failing poller does not stop the rest. onPolling hands every poller the same action.
 */
package app.analytics;

import android.content.Context;

import java.util.Vector;

import com.oho.ss.TaskScheduler;

import mobid.anasutil.anay.lited.StatService;
import mobid.anasutil.anay.lited.log.LocalLog;

public class PollingEngine {

    public static volatile PollingEngine instance;

    public final Vector<TaskScheduler> pollers = new Vector<>();
    public Context appContext;
    /**
     * installFlag matters only on the first call; later calls return the existing instance
     * whatever flag they pass.
     */
    public static PollingEngine getInstance(Context context, boolean installFlag) {
        if (instance != null) {
            return instance;
        }
        synchronized (PollingEngine.class) {
            if (instance == null) {
                instance = new PollingEngine(context, installFlag);
            }
            return instance;
        }
    }

    public PollingEngine(Context context, boolean installFlag) {
        // 统一使用 Application Context
        this.appContext = context.getApplicationContext();

        // driver event
        pollers.add(new DriverEventPoller(appContext, StatService.class));

        // process
        pollers.add(new ProcessPoller(appContext, StatService.class));

        // install (可选)
        if (installFlag) {
            pollers.add(new DriverInstallPoller(appContext, StatService.class));
        }
    }

    public void initPolling() {
        for (TaskScheduler p : pollers) {
            try {
                p.initPolling();
            } catch (Exception e) {
                e.printStackTrace();
                LocalLog.e("PollingEngine initPolling exception");
            }
        }
    }

    public void onPolling(String action) {
        for (TaskScheduler p : pollers) {
            try {
                p.onPolling(action);
            } catch (Exception e) {
                e.printStackTrace();
                LocalLog.e("PollingEngine onPolling exception");
            }
        }
    }
}
