/*
 * Wraps a NativerAdListener so each ad event is logged and reported to AdEventTracker, then
 * forwarded to the delegate when there is one. It handles request, the plain onAdLoaded fill,
 * show, click, finish and error, while onAdLoadedN is empty and never forwarded. Every event
 * carries the ad source key, platform, the fixed type "native", source id and slot id, all set by
 * create().
 */
package app.ads;

import com.zendeza.mediation.NativerAdResponse;
import com.zendeza.mediation.base.L;
import com.zendeza.mediation.bean.DspType;
import com.zendeza.mediation.nativer.MediationNativerAdResponse;
import com.zendeza.mediation.nativer.NativerAdListener;

public class NativeAdTrackingListener implements NativerAdListener {
    public String adSourceKey;
    public NativerAdListener delegate;
    public String dspTypeName;
    public String platform;
    public String slotId;
    public String sourceId;

    @Override
    public void onADShow() {
        L.i("[%s-%s-%s] onADShow", this.dspTypeName, this.sourceId, this.slotId);
        // Impressions send a dev event and a mediation event; the three trailing arguments of the
        // mediation call are null, as they are for clicks.
        AdEventTracker.sendDevEventWithNetwork("ares_dev_impression", this.sourceId, "native", this.adSourceKey, this.platform);
        AdEventTracker.sendMedImpression(this.adSourceKey, this.platform, "native", this.sourceId, this.slotId, null, null, null);
        if (this.delegate != null) {
            this.delegate.onADShow();
        }
    }

    @Override
    public void onAdLoaded(NativerAdResponse nativerAdResponse) {
        L.i("[%s-%s-%s] onAdLoaded", this.dspTypeName, this.sourceId, this.slotId);
        // Fill reports match the forwarding listener's onAdLoadedN, but here the plain
        // NativerAdResponse is relayed to onAdLoaded.
        AdEventTracker.sendDevEventWithNetwork("ares_dev_fill", this.sourceId, "native", this.adSourceKey, this.platform);
        AdEventTracker.sendMedFill(this.adSourceKey, this.platform, "native", this.sourceId, this.slotId);
        if (this.delegate != null) {
            this.delegate.onAdLoaded(nativerAdResponse);
        }
    }

    @Override
    public void onAdLoadedN(MediationNativerAdResponse mediationNativerAdResponse) {
    }

    @Override
    public void onADError(String error) {
        L.i("[%s-%s-%s] onADError(%s)", this.dspTypeName, this.sourceId, this.slotId, error);
        // Errors send only the fill-fail event, carrying the error text.
        AdEventTracker.sendMedFillFail(this.adSourceKey, this.platform, "native", this.sourceId, this.slotId, error);
        if (this.delegate != null) {
            this.delegate.onADError(error);
        }
    }

    @Override
    public void onADClick() {
        L.i("[%s-%s-%s] onADClick", this.dspTypeName, this.sourceId, this.slotId);
        AdEventTracker.sendDevEventWithNetwork("ares_dev_click", this.sourceId, "native", this.adSourceKey, this.platform);
        AdEventTracker.sendMedClick(this.adSourceKey, this.platform, "native", this.sourceId, this.slotId, null, null, null);
        if (this.delegate != null) {
            this.delegate.onADClick();
        }
    }

    @Override
    public void onADFinish(boolean complete) {
        L.i("[%s-%s-%s] onADFinish", this.dspTypeName, this.sourceId, this.slotId);
        // Finish sends a close event only; the complete flag is not reported, just passed on to
        // the delegate.
        AdEventTracker.sendMedClose(this.adSourceKey, this.platform, "native", this.sourceId, this.slotId);
        if (this.delegate != null) {
            this.delegate.onADFinish(complete);
        }
    }

    @Override
    public void onADRequest() {
        L.i("[%s-%s-%s] onADRequest", this.dspTypeName, this.sourceId, this.slotId);
        AdEventTracker.sendMedRequest(this.adSourceKey, this.platform, "native", this.sourceId, this.slotId);
        if (this.delegate != null) {
            this.delegate.onADRequest();
        }
    }

    /**
     * dspType must be non-null because its toString() and getPlatform() are read.
     */
    public static NativeAdTrackingListener create(String sourceId, String slotId, DspType dspType, String adSourceKey, NativerAdListener delegate) {
        NativeAdTrackingListener listener = new NativeAdTrackingListener();
        listener.delegate = delegate;
        listener.dspTypeName = dspType.toString();
        listener.platform = dspType.getPlatform();
        listener.sourceId = sourceId;
        listener.slotId = slotId;
        listener.adSourceKey = adSourceKey;
        return listener;
    }
}
