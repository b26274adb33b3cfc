// Stand-in for the operator SDK's log (closed SDK): an error is logged when debug is on.
package v2;

import android.util.Log;

public class LogUtils {
    public static void e(String tag, String message, Boolean debug) {
        if (Boolean.TRUE.equals(debug)) {
            Log.e(tag, String.valueOf(message));
        }
    }
}
