/*
 * Exposes one method to JavaScript in a WebView through @JavascriptInterface, which logs a
 * non-empty string from the page and forwards it, together with the stored context and false, to
 * the imported manager.
 */
package app.analytics2;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.jingdong.jdma.entrance.JDMaManager;

public class JsBridge {

    public final String TAG = JsBridge.class.getSimpleName();

    public Context context;

    public JsBridge(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void setSeriesUnion(String param) {
        if (TextUtils.isEmpty(param)) {
            return;
        }
        TrackerUtils.logDebug(TAG, "========setSeriesUnion mParam========" + param);
        JDMaManager.a(context, param, false);
    }
}
