/*
 * Result handler passed to evaluateJavascript; it keeps its sender but ignores any value the
 * script returns.
 */
package app.bridge;

import com.tencent.smtt.sdk.ValueCallback;

public class EvaluateCallback implements ValueCallback<String> {

    public final JsCallbackSender owner;

    public EvaluateCallback(JsCallbackSender owner) {
        this.owner = owner;
    }

    @Override
    public void onReceiveValue(String s) {
        // Doing nothing.
    }
}
