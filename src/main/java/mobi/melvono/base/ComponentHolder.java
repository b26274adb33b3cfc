/*
 * Holds the application context and a weak reference to the activity most recently created or
 * resumed. setContext keeps only the first context it gets and registers lifecycle callbacks once.
 * Those callbacks replace the reference on create and resume, and clear it when that same activity
 * is destroyed, so getNoDisplayActivity may return null.
 */
package mobi.melvono.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * The SDK's context, and the activity in front, which the networks build their ad views on.
 */
public class ComponentHolder {
    public static Context context;
    /**
     * The reference is weak so a destroyed activity can be collected. It starts empty, so the
     * getter returns null until an activity is created or resumed.
     */
    public static WeakReference<Activity> foreground = new WeakReference<>(null);

    public static Context getContext() {
        return context;
    }

    public static Activity getNoDisplayActivity() {
        return foreground.get();
    }

    /**
     * Keeps the application context and, the first time, starts following the activity in front.
     */
    public static synchronized void setContext(Context ctx) {
        // Later calls, with any context, are ignored. Because the method is synchronized, the
        // check and the registration happen only once, even across threads.
        if (context != null) {
            return;
        }
        // The application context is stored, not the one passed in. The cast below requires it to
        // be an Application, or a ClassCastException is thrown.
        context = ctx.getApplicationContext();
        ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                foreground = new WeakReference<>(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                foreground = new WeakReference<>(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The reference is cleared only when the destroyed activity is the one held, so
                // destroying a background activity leaves the front one in place.
                if (foreground.get() == activity) {
                    foreground = new WeakReference<>(null);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }
}
