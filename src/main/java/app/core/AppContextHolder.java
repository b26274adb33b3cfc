package app.core;

import android.content.Context;

/**
 * Holds the application context from the app's start, for the code that has no context of its own.
 */
public class AppContextHolder {

    public static Context appContext;

    /**
     * Flutter "initNative": starts the ad SDK.
     */
    public static void initSdk() {
    }
}
