/*
 * Has the (WebView, JSONObject, JsCallbackSender) shape that JsBridge.collectMethods accepts, and
 * only logs its arguments.
 */
package app.bridge;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

public class NativeMethods {
    public static void handle(WebView webView, JSONObject args, JsCallbackSender callbackSender) {
        Logger.logError("NativeMethods methodName = args = " + args);
    }
}
