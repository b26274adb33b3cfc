/*
 * Base for Runnables posted to an Android Handler: first after the initial delay, and again after
 * any delay a subclass passes to scheduleDelayed. A delay of zero or less posts the task at once.
 */
package schedule;

import android.os.Handler;

/**
 * 由一段时间后执行的任务
 */
public abstract class DelayedTask implements Runnable {
    public Handler handler;
    public final long initialDelayMillis;
    public final long intervalMillis;

    public DelayedTask(Handler handler, long initialDelayMillis, long intervalMillis) {
        this.handler = handler;
        this.initialDelayMillis = initialDelayMillis;
        this.intervalMillis = intervalMillis;
    }

    /**
     * handler must be set before this call; the first delay comes from getInitialDelay, so a
     * subclass that overrides it changes that delay.
     */
    public void schedule() {
        if (getInitialDelay() > 0) {
            handler.postDelayed(this, getInitialDelay());
        } else {
            handler.post(this);
        }
    }

    public long getInitialDelay() {
        return initialDelayMillis;
    }

    public long getInterval() {
        return intervalMillis;
    }

    public void scheduleDelayed(long delay) {
        if (delay > 0) {
            handler.postDelayed(this, delay);
        } else {
            handler.post(this);
        }
    }

}
