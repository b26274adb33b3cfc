/*
 * Decorates an interstitial ad listener with logging and tracking. Each callback logs
 * "[dsp-placement-adId] event", sends mediation events tagged "interstitial" with appKey and
 * platform through AdEventTracker, and then forwards to the delegate when one is set. A load
 * becomes a dev fill and a mediation fill event, and a request becomes a request event. A show
 * becomes an impression, a click becomes a click event, a finish becomes a close event, and an
 * error becomes a fill failure carrying the message. The DSP name and platform are read once in
 * create, so later changes to the DspType are not seen.
 */
package app.ads;

import com.zendeza.mediation.InterstitialAdResponse;
import com.zendeza.mediation.base.L;
import com.zendeza.mediation.bean.DspType;
import com.zendeza.mediation.inter.InterstitialAdListener;
import com.zendeza.mediation.inter.MediationInterstitialAdResponse;

public class InterstitialListenerWrapper implements InterstitialAdListener {
    public InterstitialAdListener delegate;
    public String dspName;
    public String platform;
    public String placementId;
    public String appKey;
    public String adId;

    public static InterstitialListenerWrapper create(String placementId, String adId, DspType type, String appKey, InterstitialAdListener delegate) {
        InterstitialListenerWrapper biw = new InterstitialListenerWrapper();
        biw.delegate = delegate;
        // type must be non-null; toString supplies the logged name and getPlatform the tracking
        // platform.
        biw.dspName = type.toString();
        biw.platform = type.getPlatform();
        biw.placementId = placementId;
        biw.adId = adId;
        biw.appKey = appKey;
        return biw;
    }


    @Override
    public void onAdLoaded(InterstitialAdResponse ad) {
        L.i("[%s-%s-%s] onAdLoaded",
                dspName, placementId, adId);
        AdEventTracker.sendDevEventWithNetwork("ares_dev_fill", this.placementId, "interstitial", appKey, platform);
        AdEventTracker.sendMedFill(this.appKey, this.platform, "interstitial",this.placementId,this.adId);
        if (delegate != null) {
            delegate.onAdLoaded(ad);
        }
    }

    /**
     * This callback is neither tracked nor forwarded, so a delegate that depends on onAdLoadedN
     * never receives it through this wrapper.
     */
    @Override
    public void onAdLoadedN(MediationInterstitialAdResponse ad) {
    }

    @Override
    public void onADRequest() {
        L.i("[%s-%s-%s] onADRequest",
                this.dspName, this.placementId, this.adId);
        // A request sends only the mediation request event, with no dev event.
        AdEventTracker.sendMedRequest(this.appKey, this.platform, "interstitial",this.placementId,this.adId);
        if (delegate != null) {
            delegate.onADRequest();
        }
    }

    @Override
    public void onADShow() {
        L.i("[%s-%s-%s] onADShow",
                this.dspName, this.placementId, this.adId);
        AdEventTracker.sendDevEventWithNetwork("ares_dev_impression", this.placementId, "interstitial", appKey,platform);
        AdEventTracker.sendMedImpression(this.appKey,this.platform,"interstitial",this.placementId,this.adId, null, null, null);
        if (delegate != null) {
            delegate.onADShow();
        }
    }

    @Override
    public void onADClick() {
        L.i("[%s-%s-%s] onADClick",
                this.dspName, this.placementId, this.adId);
        AdEventTracker.sendDevEventWithNetwork("ares_dev_click",this.placementId, "interstitial",appKey,platform);
        AdEventTracker.sendMedClick(this.appKey,this.platform,"interstitial",this.placementId,this.adId, null, null, null);
        if (delegate != null) {
            delegate.onADClick();
        }
    }

    @Override
    public void onADFinish(boolean isProgressFull) {
        L.i("[%s-%s-%s] onADFinish",
                this.dspName, this.placementId, this.adId);
        // The close event does not record isProgressFull; that value only reaches the delegate.
        AdEventTracker.sendMedClose(this.appKey, this.platform, "interstitial", this.placementId, this.adId);
        if (delegate != null) {
            delegate.onADFinish(isProgressFull);
        }
    }

    @Override
    public void onADError(String errorMsg) {
        L.i("[%s-%s-%s] onADError",
                this.dspName, this.placementId ,this.adId);
        // Errors are reported as a fill failure carrying errorMsg, then passed to the delegate.
        AdEventTracker.sendMedFillFail(this.appKey, this.platform, "interstitial", this.placementId, this.adId, errorMsg);
        if (delegate != null) {
            delegate.onADError(errorMsg);
        }
    }
}
