// Stand-in for the Flutter embedding (the app's host): carries method calls between Dart and Java,
// as Java objects, by channel name.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);

    void send(String channel, MethodCall call);
}
