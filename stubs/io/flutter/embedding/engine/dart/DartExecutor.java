// Stand-in for the Flutter embedding (the app's host): the messenger between Dart and Java.
// deliver() hands a call from the Dart side to the handler set on its channel; every call the Java
// side sends to Dart is kept in sent, as "channel method arguments".
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {

    public final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    public final List<String> sent = new ArrayList<>();

    @Override
    public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    @Override
    public void send(String channel, MethodCall call) {
        sent.add(channel + " " + call.method + " " + call.arguments);
    }

    /**
     * A channel without a handler answers notImplemented, as Dart's MissingPluginException; a
     * handler's RuntimeException is answered with an "error" envelope, as the embedding does.
     */
    public void deliver(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            try {
                handler.onMethodCall(call, result);
            } catch (RuntimeException e) {
                result.error("error", e.getMessage(), null);
            }
        }
    }
}
