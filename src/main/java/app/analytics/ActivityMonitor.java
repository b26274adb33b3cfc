/*
 * Reports activity foreground time to StatService. After register adds the shared instance to an
 * Application, each resume sends a page-life event with state 0 and each pause one with state 1.
 */
package app.analytics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import mobid.anasutil.anay.lited.StatService;

/**
 * Page life: each activity's resume and pause go to StatService as page-life events, named by the
 * activity's class.
 */
public class ActivityMonitor implements Application.ActivityLifecycleCallbacks {
    public static final ActivityMonitor instance = new ActivityMonitor();

    public static ActivityMonitor getInstance() {
        return instance;
    }

    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    private void send(Activity activity, int state) {
        PageLifeEvent event = new PageLifeEvent();
        event.setAction(activity.getClass().getName());
        event.setState(state);
        // State 0 gets only a start time and state 1 only an end time. The other time field keeps
        // PageLifeEvent's default.
        if (state == 0) {
            event.setStartTime(System.currentTimeMillis());
        } else {
            event.setEndTime(System.currentTimeMillis());
        }
        // The event goes to StatService as JSON from the shared Gson, with the application context
        // and the page-life action name.
        StatService.onStartService(activity.getApplicationContext(), "action_event_task_page_life", GsonProvider.getGson().toJson(event));
    }

    @Override
    public void onActivityResumed(Activity activity) {
        send(activity, 0);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        send(activity, 1);
    }

    /**
     * The remaining callbacks are empty, so only resume and pause produce events.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
