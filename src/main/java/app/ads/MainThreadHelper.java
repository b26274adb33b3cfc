package app.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts runnables to a handler on the main looper and keeps a static initialized flag that
 * markInitialized sets to true and no method here sets back.
 */
public class MainThreadHelper {
    public static Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static boolean initialized = false;
    public static void post(Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void markInitialized() {
        initialized = true;
    }
}
