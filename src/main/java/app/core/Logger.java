package app.core;

import android.util.Log;

/**
 * The SDK's log, for the pieces that log their steps (the device-id polling).
 */
public class Logger {
    public static final String TAG = "SdkCore";

    /** Logs the message at debug level. */
    public static void log(String message) {
        Log.d(TAG, message);
    }
}
