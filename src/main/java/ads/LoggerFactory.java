/*
 * Hands out loggers that write to Android's Log under their tag. Every logger reads the one static
 * debug flag at each call, so switching it also affects loggers made earlier. Messages with
 * arguments are formatted in Locale.US.
 */
package ads;

import android.util.Log;

import app.ads.LogHelper;

import java.util.Locale;

/**
 * The SDK's loggers, one per tag. Debug lines are written only when debug is on; errors always.
 */
public class LoggerFactory {
    public static boolean debug;

    public static Logger getLogger(String tag, String cls) {
        return new Logger(tag, cls);
    }

    public static class Logger implements LogHelper.Logger {
        public final String tag;
        public final String cls;

        public Logger(String tag, String cls) {
            this.tag = tag;
            this.cls = cls;
        }

        public boolean isDebug() {
            return debug;
        }

        public void debug(String msg, Object... args) {
            if (debug) {
                Log.d(tag, format(msg, args));
            }
        }

        public void error(String msg, Object... args) {
            Log.e(tag, format(msg, args));
        }

        public void error(Throwable tr, String msg, Object... args) {
            Log.e(tag, format(msg, args), tr);
        }

        /**
         * Goes through debug with no arguments, so these lines are dropped while debug is off.
         */
        @Override
        public void log(String msg) {
            debug(msg);
        }

        private static String format(String msg, Object... args) {
            // Without arguments the message is used as is, so a literal % needs no escaping.
            if (args == null || args.length == 0) {
                return msg;
            }
            // A format that does not match its arguments, such as "%d" given a String, yields the
            // raw message instead of throwing into the caller.
            try {
                return String.format(Locale.US, msg, args);
            } catch (Exception e) {
                return msg;
            }
        }
    }
}
