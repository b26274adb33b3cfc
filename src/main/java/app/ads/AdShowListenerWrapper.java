/*
 * Stands between a banner ad and the caller's show listener. Each callback logs the DSP name,
 * slotId and adId, sends tracking events through AdEventTracker with the ad type "banner", and
 * then forwards to the delegate when one is set. onAdShow also marks the owning AdLoader as shown
 * first. The stored fields, not the callback's adId argument, tag the logs and events; the
 * argument is only passed on to the delegate.
 */
package app.ads;

import com.zendeza.mediation.MediationAdShowListener;
import com.zendeza.mediation.base.L;
import com.zendeza.mediation.bean.DspType;

public class AdShowListenerWrapper implements MediationAdShowListener {
    public MediationAdShowListener delegate;
    public String appKey;
    public String slotId;
    public String adUnitId;
    public String adId;
    public AdLoader adLoader;

    public static AdShowListenerWrapper create(String adId, String adUnitId, String slotId, DspType type, String appKey, MediationAdShowListener delegate, AdLoader loader) {
        AdShowListenerWrapper biw = new AdShowListenerWrapper();
        biw.delegate = delegate;
        biw.adUnitId = adUnitId;
        biw.slotId = adId;
        biw.adId = slotId;
        biw.dspType = type;
        biw.appKey = appKey;
        biw.adLoader = loader;

        return biw;
    }

    public DspType dspType;
    @Override
    public void onAdClicked(String adId) {
        // dspType must be non-null, because every callback calls getName and getPlatform on it
        // before reaching the delegate.
        L.i("[%s-%s-%s] onADClick",
                this.dspType.getName(), this.slotId, this.adId);
        AdEventTracker.sendDevEventWithNetwork("ares_dev_click", this.slotId, "banner", appKey, dspType.getPlatform());
        AdEventTracker.sendMedClick(this.appKey, dspType.getPlatform(), "banner", this.slotId, this.adId, null, null, null);
        if (delegate != null) {
            delegate.onAdClicked(adId);
        }

    }

    @Override
    public void onAdShow(String adId) {
        // Runs before logging and before the delegate, so a null adLoader throws here and the
        // caller's onAdShow is never reached.
        adLoader.markShown();
        L.i("[%s-%s-%s] onADShow",
                this.dspType.getName(), this.slotId, this.adId);
        AdEventTracker.sendDevEventWithNetwork("ares_dev_impression", this.slotId, "banner", appKey, dspType.getPlatform());
        AdEventTracker.sendMedImpression(this.appKey, dspType.getPlatform(), "banner", this.slotId, this.adId, null, null, null);
        if (delegate != null) {
            delegate.onAdShow(adId);
        }

    }

    @Override
    public void onClose(String adId) {
        L.i("[%s-%s-%s] onADFinish",
                dspType.getName(), slotId, this.adId);
        // Close sends only the mediation close event. There is no dev event, unlike click and
        // show.
        AdEventTracker.sendMedClose(this.appKey, dspType.getPlatform(), "banner", this.slotId, this.adId);
        if (delegate != null) {
            delegate.onClose(adId);
        }

    }




}
