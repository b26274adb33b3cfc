/*
 * Static logging helpers over a logger tagged zyt-mediation; i writes at debug level just like d,
 * and isDebug reports that logger's debug state.
 */
package com.zendeza.mediation.base;

import ads.LoggerFactory;

public class L {
    public static final String CLASS_NAME = "com.zendeza.mediation.base.L";
    public static final LoggerFactory.Logger LG = LoggerFactory.getLogger("zyt-mediation", CLASS_NAME);
    /**
     * A second logger with its own tag; none of the methods below write to it.
     */
    public static final LoggerFactory.Logger INIT = LoggerFactory.getLogger("zyt-mediation-init", CLASS_NAME);

    public static void d(String msg, Object... args) {
        LG.debug(msg, args);
    }

    public static void i(String msg, Object... args) {
        LG.debug(msg, args);
    }

    public static void e(String msg, Object... args) {
        LG.error(msg, args);
    }

    public static void e(Throwable tr, String msg, Object... args) {
        LG.error(tr, msg, args);
    }

    public static boolean isDebug() {
        return LG.isDebug();
    }
}
