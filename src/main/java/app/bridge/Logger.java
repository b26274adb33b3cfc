/*
 * Logging is gated on the static enabled flag. Long messages are split into pieces of
 * maxChunkLength characters so logcat does not cut them off. Most methods add a bracketed tag
 * before chunking. logWithObject does nothing.
 */
package app.bridge;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class Logger {
    public static final String TAG = "developerMode";
    public static final String HTTP_TAG = "HttpRequest";
    public static final String OKHTTP_TAG = "OkHttpDebugRequestLog";
    public static final String FUNCTION_TAG = "FunctionLog";
    /**
     * Chunk size in characters used by both chunk printers; it must be positive, or every piece
     * comes out empty.
     */
    public static int maxChunkLength = 3000;
    /**
     * Defaults to false. Every public method checks it except logWithObject, isDebugFilePresent
     * and the two chunk printers, which log unconditionally.
     */
    public static boolean enabled;

    public static void debug(String message) {
        if (enabled) {
            Log.d(TAG, "[" + TAG + "] " + message);
        }
    }

    public static void logError(String message) {
        if (enabled) {
            printErrorChunked(TAG, "[" + TAG + "] " + message);
        }
    }

    public static void logDebugWithTag(String tag, String message) {
        if (enabled) {
            printDebugChunked(tag, "[" + TAG + "] " + message);
        }
    }

    public static void logErrorWithTag(String tag, String message) {
        if (enabled) {
            printErrorChunked(tag, "[" + TAG + "] " + message);
        }
    }

    public static void logHttpRequest(String message) {
        if (enabled) {
            printErrorChunked(HTTP_TAG, "[" + HTTP_TAG + "]" + message);
        }
    }

    public static void logInfo(String message) {
        if (enabled) {
            Log.i(TAG, "[" + TAG + "] " + message);
        }
    }

    public static void logOkHttp(String message) {
        if (enabled) {
            printErrorChunked(OKHTTP_TAG, "[" + OKHTTP_TAG + "]" + message);
        }
    }

    public static void logWarning(String message) {
        if (enabled) {
            Log.w(TAG, "[" + TAG + "] " + message);
        }
    }

    public static void logWithObject(String tag, String message, Object obj) {
    }

    /**
     * True when an "appTiny" entry exists at the external storage root; any exception yields
     * false.
     */
    public static boolean isDebugFilePresent() {
        try {
            File f = new File(Environment.getExternalStorageDirectory(), "appTiny");
            return f.exists();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 分块打印调试日志
     */
    public static void printDebugChunked(String tag, String message) {
        // With the default of 3000, a 7000-character message prints 0–2999 under tag+"0",
        // 3000–5999 under tag+"1", and the last 1000 under the plain tag. At most 100 pieces are
        // printed, and any text beyond them is dropped.
        int length = message.length();
        int startIndex = 0;
        int endIndex = maxChunkLength;
        for (int i = 0; i < 100; i++) {
            if (length <= endIndex) {
                Log.d(tag, message.substring(startIndex, length));
                break;
            }
            Log.d(tag + i, message.substring(startIndex, endIndex));
            startIndex = endIndex;
            endIndex += maxChunkLength;
        }
    }

    /**
     * 分块打印错误日志
     */
    public static void printErrorChunked(String tag, String message) {
        // Same chunking as printDebugChunked, written at error level.
        int length = message.length();
        int startIndex = 0;
        int endIndex = maxChunkLength;
        for (int i = 0; i < 100; i++) {
            if (length <= endIndex) {
                Log.e(tag, message.substring(startIndex, length));
                break;
            }
            Log.e(tag + i, message.substring(startIndex, endIndex));
            startIndex = endIndex;
            endIndex += maxChunkLength;
        }
    }


    public static void logFunction(String logContent) {
        if (enabled) {
            printErrorChunked(FUNCTION_TAG, "[" + FUNCTION_TAG + "]" + logContent);
        }
    }

    public static void logHttp(String logContent) {
        if (enabled) {
            printDebugChunked(HTTP_TAG, "[" + HTTP_TAG + "]" + logContent);
        }
    }
}
