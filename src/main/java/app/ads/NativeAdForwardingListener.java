/*
 * Wraps a NativerAdListener for the request, native-load and error events. Each is logged and sent
 * as a tracking event tagged with the ad source key, platform, "native", source id and slot id,
 * then forwarded to the delegate when it is non-null. Show, click, finish and the plain onAdLoaded
 * callback are empty here and never reach the delegate. create() fills every field, taking the
 * type name and platform from the DspType.
 */
package app.ads;

import com.zendeza.mediation.NativerAdResponse;
import com.zendeza.mediation.base.L;
import com.zendeza.mediation.bean.DspType;
import com.zendeza.mediation.nativer.MediationNativerAdResponse;
import com.zendeza.mediation.nativer.NativerAdListener;

public class NativeAdForwardingListener implements NativerAdListener {
    public String adSourceKey;
    public NativerAdListener delegate;
    public String dspTypeName;
    public String platform;
    public String slotId;
    public String sourceId;

    @Override
    public void onADShow() {
    }

    @Override
    public void onAdLoaded(NativerAdResponse nativerAdResponse) {
    }

    @Override
    public void onADFinish(boolean complete) {
    }

    @Override
    public void onADClick() {
    }

    @Override
    public void onAdLoadedN(MediationNativerAdResponse mediationNativerAdResponse) {
        L.i("[%s-%s-%s] onAdLoaded", this.dspTypeName, this.sourceId, this.slotId);
        // A fill sends two events whose argument orders differ: the dev event takes sourceId
        // first, the mediation event takes adSourceKey first.
        AdEventTracker.sendDevEventWithNetwork("ares_dev_fill", this.sourceId, "native", this.adSourceKey, this.platform);
        AdEventTracker.sendMedFill(this.adSourceKey, this.platform, "native", this.sourceId, this.slotId);
        if (this.delegate != null) {
            this.delegate.onAdLoadedN(mediationNativerAdResponse);
        }
    }

    @Override
    public void onADError(String error) {
        L.i("[%s-%s-%s] onADError(%s)", this.dspTypeName, this.sourceId, this.slotId, error);
        // A failure sends only the fill-fail event with the error text; no dev event is sent.
        AdEventTracker.sendMedFillFail(this.adSourceKey, this.platform, "native", this.sourceId, this.slotId, error);
        if (this.delegate != null) {
            this.delegate.onADError(error);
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
     * dspType must be non-null, since its toString() and getPlatform() are read here.
     */
    public static NativeAdForwardingListener create(String sourceId, String slotId, DspType dspType, String adSourceKey, NativerAdListener delegate) {
        NativeAdForwardingListener listener = new NativeAdForwardingListener();
        listener.delegate = delegate;
        listener.dspTypeName = dspType.toString();
        listener.platform = dspType.getPlatform();
        listener.sourceId = sourceId;
        listener.slotId = slotId;
        listener.adSourceKey = adSourceKey;
        return listener;
    }
}
