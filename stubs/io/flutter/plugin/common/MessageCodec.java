// Stand-in for the Flutter embedding (the app's host): a codec's type. Messages pass as Java
// objects here, so nothing is encoded.
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
