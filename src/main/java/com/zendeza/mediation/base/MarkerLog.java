package com.zendeza.mediation.base;

import android.os.SystemClock;

/**
 * Logs the steps of a piece of work with the ms each took.
 */
public class MarkerLog {
    public final long start = SystemClock.elapsedRealtime();
    public long last = start;

    public static MarkerLog of() {
        return new MarkerLog();
    }

    public static void add(MarkerLog log, String step) {
        long now = SystemClock.elapsedRealtime();
        L.d("%s (+%d ms)", step, now - log.last);
        log.last = now;
    }

    public static void finish(MarkerLog log, String what) {
        L.d("%s (%d ms)", what, SystemClock.elapsedRealtime() - log.start);
    }
}
