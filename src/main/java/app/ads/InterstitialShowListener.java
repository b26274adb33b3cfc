package app.ads;

import com.zendeza.mediation.MediationAdShowListener;
import com.zendeza.mediation.base.L;
import com.zendeza.mediation.bean.DspType;

/**
 * Wraps an app's MediationAdShowListener for one interstitial. Each show, click and close is first
 * logged and reported through AdEventTracker with the unit id, ad id, ad source and network
 * platform, then passed on to the wrapped listener when one is set. create fills every field.
 * Events are reported with the stored unitId, while the unit id passed in by the caller is only
 * forwarded. onAdShow also calls markShown on the owning AdLoader before reporting, so the owner
 * must be set. dspType must be set for every event, because its name and platform are read before
 * the null check on the listener.
 */
public class InterstitialShowListener implements MediationAdShowListener {
    public MediationAdShowListener listener;
    public String unitId, pageId, adId;
    public DspType dspType;
    public String adSource;
    public AdLoader owner;

    public static InterstitialShowListener create(String pageId, String unitId, String adId, DspType type, String adSource, MediationAdShowListener l, AdLoader loader) {
        InterstitialShowListener showListener = new InterstitialShowListener();
        showListener.listener = l;
        showListener.pageId = pageId;
        showListener.unitId = unitId;
        showListener.adId = adId;
        showListener.dspType = type;
        showListener.adSource = adSource;
        showListener.owner = loader;
        return showListener;
    }

    @Override
    public void onClose(String unitId) {
        L.i("[%s-%s-%s] onADFinish", dspType.getName(), this.unitId, adId);
        AdEventTracker.sendMedClose(adSource, dspType.getPlatform(), "interstitial", this.unitId, adId);
        if (listener != null) {
            listener.onClose(unitId);
        }
    }

    @Override
    public void onAdShow(String unitId) {
        owner.markShown();
        L.i("[%s-%s-%s] onADShow", dspType.getName(), this.unitId, adId);
        AdEventTracker.sendDevEventWithNetwork("ares_dev_impression", this.unitId, "interstitial", adSource, dspType.getPlatform());
        AdEventTracker.sendMedImpression(adSource, dspType.getPlatform(), "interstitial", this.unitId, adId, null, null, null);

        if (listener != null) {
            listener.onAdShow(unitId);
        }
    }

    @Override
    public void onAdClicked(String unitId) {
        L.i("[%s-%s-%s] onADClick", dspType.getName(), this.unitId, adId);
        AdEventTracker.sendDevEventWithNetwork("ares_dev_click", this.unitId, "interstitial", adSource, dspType.getPlatform());
        AdEventTracker.sendMedClick(adSource, dspType.getPlatform(), "interstitial", this.unitId, adId, null, null, null);
        if (listener != null) {
            listener.onAdClicked(unitId);
        }
    }
}
