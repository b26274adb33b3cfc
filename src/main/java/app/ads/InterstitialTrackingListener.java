/*
 * Wraps another InterstitialAdListener, reporting interstitial request, fill and fill-failure
 * events before forwarding the same callback to it. Every report uses sourceTag as the bid id, the
 * DspType platform as the network and "interstitial" as the creative type. onAdLoaded, onADShow,
 * onADClick and onADFinish are neither reported nor forwarded.
 */
package app.ads;

import com.zendeza.mediation.InterstitialAdResponse;
import com.zendeza.mediation.base.L;
import com.zendeza.mediation.bean.DspType;
import com.zendeza.mediation.inter.InterstitialAdListener;
import com.zendeza.mediation.inter.MediationInterstitialAdResponse;

/**
 * 插屏广告监听，上报请求、填充及失败事件
 */
public class InterstitialTrackingListener implements InterstitialAdListener {

    public InterstitialAdListener listener;
    public String adUnitId;
    public String slotId;
    public String dspName;
    public String sourceTag;
    public String platformName;

    /**
     * dspName must be non-null because its name and platform are read at once. listener may be
     * null, in which case only the reports are sent.
     */
    public static InterstitialTrackingListener create(String slotId, String adUnitId,
                                                      DspType dspName, String sourceTag,
                                                      InterstitialAdListener listener) {
        InterstitialTrackingListener trackingListener = new InterstitialTrackingListener();
        trackingListener.listener = listener;
        trackingListener.dspName = dspName.toString();
        trackingListener.platformName = dspName.getPlatform();
        trackingListener.slotId = slotId;
        trackingListener.adUnitId = adUnitId;
        trackingListener.sourceTag = sourceTag;
        return trackingListener;
    }

    @Override
    public void onADRequest() {
        L.i(
                "[%s-%s-%s] onADRequest", dspName, slotId, adUnitId);
        AdEventTracker.sendMedRequest(sourceTag, platformName, "interstitial", slotId, adUnitId);
        if (listener != null) {
            listener.onADRequest();
        }
    }

    @Override
    public void onAdLoadedN(MediationInterstitialAdResponse interstitialAdResponse) {
        L.i(
                "[%s-%s-%s] onAdLoaded", dspName, slotId, adUnitId);
        // A fill sends two events: a dev event carrying the network, then the ares_med_fill event.
        AdEventTracker.sendDevEventWithNetwork("ares_dev_fill", slotId, "interstitial", sourceTag, platformName);
        AdEventTracker.sendMedFill(sourceTag, platformName, "interstitial", slotId, adUnitId);
        if (listener != null) {
            listener.onAdLoadedN(interstitialAdResponse);
        }
    }

    @Override
    public void onAdLoaded(InterstitialAdResponse interstitialAdResponse) {

    }

    @Override
    public void onADShow() {

    }

    @Override
    public void onADClick() {

    }

    @Override
    public void onADError(String message) {
        L.i(
                "[%s-%s-%s] onADError", dspName, slotId, adUnitId);
        // The error message is sent under the error key and then passed unchanged to the wrapped
        // listener.
        AdEventTracker.sendMedFillFail(sourceTag, platformName, "interstitial", slotId, adUnitId, message);
        if (listener != null) {
            listener.onADError(message);
        }
    }

    @Override
    public void onADFinish(boolean success) {

    }
}
