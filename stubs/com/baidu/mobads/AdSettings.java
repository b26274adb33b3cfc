// Stand-in for the Baidu ad SDK (closed): a settings switch; the call only records its argument.
package com.baidu.mobads;

public class AdSettings {

    /** Argument of the last {@link #a(boolean)} call; null until then. */
    public static Boolean lastA;

    public static void a(boolean value) {
        lastA = value;
    }
}
