/*
 * Result callback for the Flutter method channel that can also emit log messages.
 */
package calratro;

import io.flutter.plugin.common.MethodChannel;

public abstract class LogResult implements MethodChannel.Result {
    public abstract void showLog(String msg);
}
