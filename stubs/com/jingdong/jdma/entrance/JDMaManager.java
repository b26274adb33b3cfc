// Stand-in for the JD analytics SDK's entry class (a closed SDK), with the members the second
// tracker (app.analytics2) calls: it keeps the series value a page hands over and has no visit,
// campaign or page state of its own (those calls answer null, so their fields are left out).
package com.jingdong.jdma.entrance;

import android.content.Context;

import app.device.InfoBundle;
import app.device.TimingRecord;

public class JDMaManager {
    /** The last series value handed over (JsBridge.setSeriesUnion), and its flag. */
    public static String series;
    public static boolean seriesFlag;

    public enum LogType {LOGCLICK, LOGPV, LOGPROPERTY, LOGORDER, LOGSHOW, LOGCE, LOGERROR}

    public static void a(Context context, String value, boolean flag) {
        series = value;
        seriesFlag = flag;
    }

    /** The visit's timing: none. */
    public static TimingRecord e(Context context) {
        return null;
    }

    /** The campaign values: none. */
    public static InfoBundle f(Context context) {
        return null;
    }

    /** The event sequence number. */
    public static long g() {
        return 0;
    }

    /** Extra values for every event: none. */
    public static String h() {
        return null;
    }

    /** The page sequence and page serial: none. */
    public static String i() {
        return null;
    }

    public static String j() {
        return null;
    }

    /** Flushes the SDK's own queue: it has none. */
    public static void k() {
    }
}
