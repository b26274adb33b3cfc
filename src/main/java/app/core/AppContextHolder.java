package app.core;

import android.content.Context;

import mobi.melvono.ZYTMediationSDK;

/**
 * Holds the application context from the app's start, for the code that has no context of its own.
 */
public class AppContextHolder {

    public static Context appContext;

    /**
     * Flutter "initNative": starts the ad SDK with the app's id and config key from the settings.
     */
    public static void initSdk() {
        ZYTMediationSDK.initSdk(appContext, AppSettings.get(AppSettings.ADS_APP_ID), AppSettings.get(AppSettings.ADS_KEY));
    }
}
