package app.core;

import android.content.Context;

/**
 * Holds the application context from the app's start, for the code that has no context of its own.
 */
public class AppContextHolder {

    public static Context appContext;

    /**
     * Flutter "initNative". The ad SDK's start (ZYTMediationSDK.initSdk) is called here once that
     * SDK is in the build; until then this does nothing.
     */
    public static void initSdk() {
    }
}
