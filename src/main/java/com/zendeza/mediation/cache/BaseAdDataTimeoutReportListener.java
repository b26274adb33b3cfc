/*
 * Schedules a delayed timeout on the main looper and, when it fires, logs the slot details,
 * reports a cache-timeout event tagged "reward" and passes the reason on to an optional chained
 * TimeoutListener. Callers fill the public fields before calling setTimeout, because both the
 * delay and the reported values are read from them.
 */
package com.zendeza.mediation.cache;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zendeza.mediation.base.L;

import app.ads.AdEventTracker;

public abstract class BaseAdDataTimeoutReportListener implements TimeoutListener {
    /**
     * Message code that marks the delayed timeout; the handler ignores any other code.
     */
    private static final int TIMEOUT = 256;

    public String slotId;
    public String sessionId;
    public String dspName;
    public String adKey;
    public String platform;
    public long timeout;

    public TimeoutListener timeoutListener;

    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TIMEOUT) {
                String errorMsg = "timeout(" + timeout + ") error";
                onTimeout(errorMsg);
            }
        }
    };

    @Override
    public void onTimeout(String reason) {
        L.i("[%s-%s-%s] onRequestTimeout(%s)", dspName, slotId, adKey, reason);
        AdEventTracker.sendCacheTimeout(sessionId, platform, "reward", slotId, adKey, reason);
        if (null != timeoutListener) {
            timeoutListener.onTimeout(reason);
        }
    }

    public void setTimeout() {
        Message message = handler.obtainMessage(TIMEOUT);
        // The delay is read from timeout at call time, in milliseconds.
        handler.sendMessageDelayed(message, timeout);
    }
}
