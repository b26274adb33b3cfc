package mobid.anasutil.anay.lited.log;

import android.util.Log;

/**
 * The SDK's log, under one global tag. Debug and warning lines are written only in debug mode;
 * errors always.
 */
public class LocalLog {
    public static String globalTag = "StatTag";
    public static boolean debug;

    public static void setGlobalTag(String tag) {
        globalTag = tag;
    }

    public static void setDebugMod(boolean enable) {
        debug = enable;
    }

    public static void d(String msg) {
        if (debug) {
            Log.d(globalTag, msg);
        }
    }

    public static void w(String msg) {
        if (debug) {
            Log.w(globalTag, msg);
        }
    }

    public static void e(String msg) {
        Log.e(globalTag, msg);
    }

    public static void e(String msg, Throwable tr) {
        Log.e(globalTag, msg, tr);
    }
}
