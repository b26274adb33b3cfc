package app.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * StatService's dispatcher: hands each action to every task and each sync key to the tasks that
 * accept it. Install and ad events are handled only when installAndAds is set.
 */
public class TaskDispatcher {
    public static final String KEY_EVENT = "anay_polling_driver_event";
    public static final String KEY_INSTALL = "anay_polling_driver_install";

    public final List<TaskManager.TaskListener> tasks = new ArrayList<>();
    public final Context context;
    public final boolean installAndAds;

    public TaskDispatcher(Context context, boolean installAndAds) {
        this.context = context;
        this.installAndAds = installAndAds;
        tasks.add(new EventTask(context, KEY_EVENT));
        tasks.add(new ImmediateEventTask(context, KEY_EVENT));
        tasks.add(new PageLifeTask(context, KEY_EVENT));
        tasks.add(new ProcessTimeTask(context, KEY_EVENT));
        if (installAndAds) {
            tasks.add(new InstallTask(context, KEY_INSTALL));
        }
    }

    public static TaskDispatcher create(Context context, boolean installAndAds) {
        return new TaskDispatcher(context, installAndAds);
    }

    /**
     * Ad and real-active events are kept and sent as events; a property is sent as an event
     * whose extra holds it.
     */
    public void dispatch(String action, String data) {
        if ("anay_event_task_ads".equals(action)) {
            if (!installAndAds) {
                return;
            }
            action = "anay_event_task_events";
        } else if ("anay_event_task_real_active".equals(action)) {
            action = "anay_event_task_events";
        } else if ("anay_status_task_properties".equals(action)) {
            EventItem item = new EventItem();
            item.setAction("property");
            item.setExtra(data);
            item.setDefaults();
            item.setTime(System.currentTimeMillis());
            item.setDeviceId(DeviceUtil.getDeviceId(context));
            action = "anay_event_task_events";
            data = GsonProvider.getGson().toJson(item);
        }
        for (TaskManager.TaskListener task : tasks) {
            task.onEvent(action, data);
        }
    }

    public void sync(String key) {
        if (key == null || key.length() == 0) {
            return;
        }
        for (TaskManager.TaskListener task : tasks) {
            if (task.accepts(key)) {
                task.sync();
            }
        }
    }
}
