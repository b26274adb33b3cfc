/*
 * Shows a short toast through the stored application context.
 */
package app.bridge;

import android.widget.Toast;

import app.core.AppContextHolder;

public class ToastUtil {
    public static void showToast(String msg) {
        Toast.makeText(AppContextHolder.appContext, msg, Toast.LENGTH_SHORT).show();
    }
}
