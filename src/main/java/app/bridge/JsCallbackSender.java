/*
 * Sends JSON back to the page by calling the global function named callbackName with the data,
 * posted to the WebView's thread. A null WebView drops the call.
 */
package app.bridge;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

public class JsCallbackSender {

    public String callbackName;
    public WebView webView;

    public JsCallbackSender(WebView webView, String callbackName) {
        this.callbackName = callbackName;
        this.webView = webView;
    }

    public void callJavascript(JSONObject data) {
        if (webView == null) return;
        webView.post(() -> webView.evaluateJavascript("javascript:" + callbackName + "(" + data.toString() + ")", new EvaluateCallback(JsCallbackSender.this)));
    }
}
