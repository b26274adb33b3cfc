/*
 * Process-wide static flags: isDebug and isReady start false, and pollKeys starts null.
 */
package app.analytics;

public class SdkFlags {
    public static boolean isDebug = false;

    public static boolean isReady = false;

    public static String[] pollKeys = null;
}
