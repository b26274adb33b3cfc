/*
 * Runs a callback on the main-thread handler every interval milliseconds, passing a tick count
 * from 1 up to max, and then stops rescheduling.
 */
package com.zendeza.mediation;

import android.os.Handler;

import app.ads.MainThreadHelper;

public class Timer {

    public static void time(final long interval, final int max, final Callback runnable) {
        // A one-element array lets the anonymous Runnable change the count, which it could not do
        // with a plain local variable.
        final int[] count = {0};
        final Handler handler = MainThreadHelper.MAIN_HANDLER;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                count[0]++;
                // With max 3, the callback runs with counts 1, 2 and 3. On the fourth tick the
                // count is 4, so the timer stops. If max is 0 or less, the callback never runs.
                if(count[0] > max) {
                    handler.removeCallbacks(this);
                    return;
                }
                runnable.run(count[0]);
                // Removing any pending copy of this Runnable before posting it again keeps only
                // one tick queued at a time.
                handler.removeCallbacks(this);
                handler.postDelayed(this, interval);
            }
        }, interval);
    }

    public interface Callback {
        void run(int count);
    }
}
