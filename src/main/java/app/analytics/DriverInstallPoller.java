/*
 * Schedules the driver-install poll 30 seconds after initPolling. Each callback with the matching
 * action schedules the next run, every two hours, or every three minutes when
 * StatService.DebugMode is set.
 */
package app.analytics;

import android.content.Context;

import com.oho.ss.TaskScheduler;

import mobid.anasutil.anay.lited.StatService;

public class DriverInstallPoller extends TaskScheduler {

    public Context context;
    public Class<?> targetClass;

    public DriverInstallPoller(Context context, Class<?> targetClass) {
        this.context = context;
        this.targetClass = targetClass;
    }

    @Override
    public void initPolling() {
        long initialDelay = 30_000L;
        schedule(context, targetClass, "anay_polling_driver_install", initialDelay, 100200);
    }

    @Override
    public void onPolling(String action) {
        if (action != null && action.length() > 0) {
            // Other actions are ignored, because PollingEngine passes every action to every
            // poller.
            if ("anay_polling_driver_install".equals(action)) {
                long interval = StatService.DebugMode ? 1000L * 60 * 3 : 1000L * 60 * 60 * 2;
                schedule(context, targetClass, "anay_polling_driver_install", interval, 100200);
            }
        }
    }
}
