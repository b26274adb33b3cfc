package app.analytics;

import android.content.Context;

import com.oho.ss.TaskScheduler;

import mobid.anasutil.anay.lited.StatService;

/**
 * Records the process's uptime at init and on each tick of the event poll, whose sync sends it.
 */
public class ProcessPoller extends TaskScheduler {

    public Context context;
    public Class<?> targetClass;

    public ProcessPoller(Context context, Class<?> targetClass) {
        this.context = context;
        this.targetClass = targetClass;
    }

    @Override
    public void initPolling() {
        StatService.onStartService(context, "anay_progress_task_events", null);
    }

    @Override
    public void onPolling(String action) {
        if (TaskDispatcher.KEY_EVENT.equals(action)) {
            StatService.onStartService(context, "anay_progress_task_events", null);
        }
    }
}
