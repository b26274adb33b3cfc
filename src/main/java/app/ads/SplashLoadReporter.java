/*
 * Wraps a splash load callback. Each ad event is logged, reported through AdEventTracker with the
 * DSP platform, slot id and ad key, and then forwarded to the wrapped callback when there is one.
 * create also sets the inherited timeout with the given limit and callback, while
 * createWithoutTimeout leaves it unset. Fill and error both clear the handler's pending work.
 */
package app.ads;

import com.zendeza.mediation.SplashAdResponse;
import com.zendeza.mediation.base.L;
import com.zendeza.mediation.bean.DspType;
import com.zendeza.mediation.cache.BaseAdDataTimeoutReportListener;
import com.zendeza.mediation.splash.SplashLoadListener;
import com.zendeza.mediation.splash.SplashLoadTimeoutListener;

public class SplashLoadReporter extends BaseAdDataTimeoutReportListener implements SplashLoadTimeoutListener {
    public SplashLoadTimeoutListener callback;

    /**
     * dspType must be non-null, because its name and platform are read at once. timeout and
     * timeoutListener are assigned before setTimeout runs, so it sees these values.
     */
    public static SplashLoadListener create(String slotId, String adKey, DspType dspType, int timeLimit, String sessionId, SplashLoadTimeoutListener callback) {
        SplashLoadReporter reporter = new SplashLoadReporter();
        reporter.callback = callback;
        reporter.dspName = dspType.toString();
        reporter.platform = dspType.getPlatform();
        reporter.slotId = slotId;
        reporter.adKey = adKey;
        reporter.sessionId = sessionId;
        reporter.timeoutListener = callback;
        reporter.timeout = timeLimit;
        reporter.setTimeout();
        return reporter;
    }

    /**
     * Same setup as create, except that timeoutListener and timeout stay unset and setTimeout is
     * never called. SplashSlot uses this for responses taken from its cache.
     */
    public static SplashLoadListener createWithoutTimeout(String slotId, String adKey, DspType dspType, String sessionId, SplashLoadTimeoutListener callback) {
        SplashLoadReporter reporter = new SplashLoadReporter();
        reporter.callback = callback;
        reporter.dspName = dspType.toString();
        reporter.platform = dspType.getPlatform();
        reporter.slotId = slotId;
        reporter.adKey = adKey;
        reporter.sessionId = sessionId;
        return reporter;
    }

    @Override
    public void onADRequest() {
        L.i("[%s-%s-%s] onADRequest", this.dspName, this.slotId, this.adKey);
        AdEventTracker.sendMedRequest(this.sessionId, this.platform, "splash", this.slotId, this.adKey);
        if (this.callback != null) {
            this.callback.onADRequest();
        }
    }

    @Override
    public void onAdLoaded(SplashAdResponse response) {
        L.i("[%s-%s-%s] onADLoaded", this.dspName, this.slotId, this.adKey);
        // removeCallbacksAndMessages(null) drops everything still queued on the inherited handler,
        // so nothing posted there earlier runs after a fill.
        this.handler.removeCallbacksAndMessages(null);
        AdEventTracker.sendMedFill(this.sessionId, this.platform, "splash", this.slotId, this.adKey);
        if (this.callback != null) {
            this.callback.onAdLoaded(response);
        }
    }

    @Override
    public void onADError(String err) {
        L.i("[%s-%s-%s] onADError(%s)", this.dspName, this.slotId, this.adKey, err);
        // The handler is cleared here as on fill, before the failure is reported and forwarded.
        this.handler.removeCallbacksAndMessages(null);
        AdEventTracker.sendMedFillFail(this.sessionId, this.platform, "splash", this.slotId, this.adKey, err);
        if (this.callback != null) {
            this.callback.onADError(err);
        }
    }

    @Override
    public void onADShow() {
        L.i("[%s-%s-%s] onADShow", this.dspName, this.slotId, this.adKey);
        // An impression sends two events: a developer event with the network, and a mediation
        // impression whose last three arguments are null.
        AdEventTracker.sendDevEventWithNetwork("ares_dev_impression", this.slotId, "splash", this.sessionId, this.platform);
        AdEventTracker.sendMedImpression(this.sessionId, this.platform, "splash", this.slotId, this.adKey, null, null, null);
        if (this.callback != null) {
            this.callback.onADShow();
        }
    }

    @Override
    public void onADClick() {
        L.i("[%s-%s-%s] onADClick", this.dspName, this.slotId, this.adKey);
        AdEventTracker.sendDevEventWithNetwork("ares_dev_click", this.slotId, "splash", this.sessionId, this.platform);
        AdEventTracker.sendMedClick(this.sessionId, this.platform, "splash", this.slotId, this.adKey, null, null, null);
        if (this.callback != null) {
            this.callback.onADClick();
        }
    }

    @Override
    public void onADFinish(boolean isTimeout) {
        // The log text says onADDismiss, but this is the finish callback; isTimeout is passed on
        // unchanged.
        L.i("[%s-%s-%s] onADDismiss", this.dspName, this.slotId, this.adKey);
        AdEventTracker.sendMedClose(this.sessionId, this.platform, "splash", this.slotId, this.adKey);
        if (this.callback != null) {
            this.callback.onADFinish(isTimeout);
        }
    }
}
