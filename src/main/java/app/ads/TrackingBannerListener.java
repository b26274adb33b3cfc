/*
 * Wraps a banner listener for one ad unit and placement so each lifecycle event is logged and
 * reported with its session and platform, then forwarded to the wrapped listener. It tracks the
 * plain load callback and the show, click and finish events; the mediation load callback
 * onAdLoadedN is left empty and is neither reported nor forwarded.
 */
package app.ads;

import com.zendeza.mediation.BannerAdResponse;
import com.zendeza.mediation.banner.BannerAdListener;
import com.zendeza.mediation.banner.MediationBannerAdResponse;
import com.zendeza.mediation.base.L;
import com.zendeza.mediation.bean.DspType;

public class TrackingBannerListener implements BannerAdListener {

    public BannerAdListener listener;
    public String dspName;
    public String platform;
    public String adUnitId;
    public String placementId;
    public String sessionId;

    /**
     * dspType must be non-null, because its name and platform are read once here. A null origin is
     * allowed; events are then only logged and reported.
     */
    public static BannerAdListener create(String adUnitId, String placementId, DspType dspType, String sessionId, BannerAdListener origin) {
        TrackingBannerListener listener = new TrackingBannerListener();
        listener.listener = origin;
        listener.dspName = dspType.toString();
        listener.platform = dspType.getPlatform();
        listener.adUnitId = adUnitId;
        listener.placementId = placementId;
        listener.sessionId = sessionId;
        return listener;
    }

    @Override
    public void onAdLoaded(BannerAdResponse response) {
        L.i("[%s-%s-%s] onADLoaded", dspName, adUnitId, placementId);
        // A load produces two reports: the developer fill event and the mediation fill event.
        AdEventTracker.sendDevEventWithNetwork("ares_dev_fill", adUnitId, "banner", sessionId, platform);
        AdEventTracker.sendMedFill(sessionId, platform, "banner", adUnitId, placementId);
        if (null != listener) {
            listener.onAdLoaded(response);
        }
    }

    /**
     * Empty, so mediation responses pass through this wrapper untracked and are not forwarded.
     */
    @Override
    public void onAdLoadedN(MediationBannerAdResponse response) {

    }

    @Override
    public void onADRequest() {
        L.i("[%s-%s-%s] onADRequest", dspName, adUnitId, placementId);
        AdEventTracker.sendMedRequest(sessionId, platform, "banner", adUnitId, placementId);
        if (null != listener) {
            listener.onADRequest();
        }
    }

    @Override
    public void onADError(String msg) {
        // The error message is logged as well as sent with the fill-failure report.
        L.i("[%s-%s-%s] onADError(%s)", dspName, adUnitId, placementId, msg);
        AdEventTracker.sendMedFillFail(sessionId, platform, "banner", adUnitId, placementId, msg);
        if (null != listener) {
            listener.onADError(msg);
        }
    }

    @Override
    public void onADShow() {
        L.i("[%s-%s-%s] onADShow", dspName, adUnitId, placementId);
        // An impression also sends a developer event, as the load does.
        AdEventTracker.sendDevEventWithNetwork("ares_dev_impression", adUnitId, "banner", sessionId, platform);
        AdEventTracker.sendMedImpression(sessionId, platform, "banner", adUnitId, placementId, null, null, null);
        if (null != listener) {
            listener.onADShow();
        }
    }

    @Override
    public void onADClick() {
        L.i("[%s-%s-%s] onADClick", dspName, adUnitId, placementId);
        // Clicks follow the same pattern: a developer event, then the mediation click report with
        // three null trailing arguments.
        AdEventTracker.sendDevEventWithNetwork("ares_dev_click", adUnitId, "banner", sessionId, platform);
        AdEventTracker.sendMedClick(sessionId, platform, "banner", adUnitId, placementId, null, null, null);
        if (null != listener) {
            listener.onADClick();
        }
    }

    @Override
    public void onADFinish(boolean complete) {
        L.i("[%s-%s-%s] onADFinish", dspName, adUnitId, placementId);
        // Finish reports a close event whether or not complete is true; the flag is only
        // forwarded.
        AdEventTracker.sendMedClose(sessionId, platform, "banner", adUnitId, placementId);
        if (null != listener) {
            listener.onADFinish(complete);
        }
    }
}
