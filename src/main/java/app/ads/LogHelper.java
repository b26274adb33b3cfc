/*
 * Only a callback type that takes one log message string.
 */
package app.ads;

public class LogHelper {

    public interface Logger {
        void log(String msg);
    }
}
