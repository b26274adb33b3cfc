/*
 * Finds the current process's name, using the platform call on API 28 and later and otherwise
 * reading /proc/self/cmdline; on any error it gives "".
 */
package app.analytics;

import android.app.Application;
import android.os.Build;

import java.io.FileInputStream;

public class ProcessInfo {

    /**
     * The name of this process; read from /proc before Android 9.
     */
    public static String getProcessName() {
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            byte[] buf = new byte[256];
            // read returns -1 for an empty file, which is clamped to 0 so the result is "".
            int n = Math.max(in.read(buf), 0);
            int end = 0;
            // cmdline ends the name at its first NUL byte. A name longer than 256 bytes is cut off
            // at the buffer's size.
            while (end < n && buf[end] != 0) {
                end++;
            }
            return new String(buf, 0, end, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
