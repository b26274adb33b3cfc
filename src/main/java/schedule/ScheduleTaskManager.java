/*
 * Holds the scheduled tasks, here only a DeviceIdTask, and starts them all on the given handler
 * when executeAll is called.
 */
package schedule;

import android.content.Context;
import android.os.Handler;

import app.core.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 定时任务管理类
 */
public final class ScheduleTaskManager {
    public List<DelayedTask> tasks = new ArrayList<>(3);

    public ScheduleTaskManager(Handler handler, Context context) {
        // Runs first with no delay, then checks again every 15,000 ms.
        tasks.add(new DeviceIdTask(handler, 0L, 15 * 1000L));
    }

    public static ScheduleTaskManager create(Handler handler, Context context) {
        return new ScheduleTaskManager(handler, context);
    }

    public void executeAll() {
        Logger.log("[ScheduleTaskManager] execute, task size=" + tasks.size());
        for (DelayedTask task : tasks) {
            try {
                // A Throwable from one task is swallowed, so the remaining tasks still get
                // scheduled.
                task.schedule();
            } catch (Throwable e) {
                // ignore
            }
        }
    }
}
