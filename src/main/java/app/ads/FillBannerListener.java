/*
 * Wraps a banner listener for one ad unit and placement, logging and reporting request, fill and
 * fill-failure events with the session and platform before forwarding them to the wrapped
 * listener. Only the mediation load callback is tracked; the plain load, show, click and finish
 * callbacks are left empty, so they are neither reported nor forwarded.
 */
package app.ads;

import com.zendeza.mediation.BannerAdResponse;
import com.zendeza.mediation.banner.BannerAdListener;
import com.zendeza.mediation.banner.MediationBannerAdResponse;
import com.zendeza.mediation.base.L;
import com.zendeza.mediation.bean.DspType;

public class FillBannerListener implements BannerAdListener {

    /**
     * Wrapped listener; may be null, in which case each event stops after reporting.
     */
    public BannerAdListener listener;
    public String dspName;
    public String platform;
    public String adUnitId;
    public String placementId;
    public String sessionId;

    /**
     * dspType must be non-null, because its name and platform are read once here. A null origin is
     * allowed; events are then only reported.
     */
    public static BannerAdListener create(String adUnitId, String placementId, DspType dspType, String sessionId, BannerAdListener origin) {
        FillBannerListener listener = new FillBannerListener();
        listener.listener = origin;
        listener.dspName = dspType.toString();
        listener.platform = dspType.getPlatform();
        listener.adUnitId = adUnitId;
        listener.placementId = placementId;
        listener.sessionId = sessionId;
        return listener;
    }

    /**
     * Empty: plain load responses are not reported or passed on; only onAdLoadedN handles loads.
     */
    @Override
    public void onAdLoaded(BannerAdResponse response) {

    }

    @Override
    public void onAdLoadedN(MediationBannerAdResponse response) {
        L.i("[%s-%s-%s] onADLoaded", dspName, adUnitId, placementId);
        // A load sends both the developer fill event and the mediation fill event.
        AdEventTracker.sendDevEventWithNetwork("ares_dev_fill", adUnitId, "banner", sessionId, platform);
        AdEventTracker.sendMedFill(sessionId, platform, "banner", adUnitId, placementId);
        if (null != listener) {
            listener.onAdLoadedN(response);
        }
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
        L.i("[%s-%s-%s] onADError", dspName, adUnitId, placementId);
        // The error message goes into the fill-failure report but not into the log line.
        AdEventTracker.sendMedFillFail(sessionId, platform, "banner", adUnitId, placementId, msg);
        if (null != listener) {
            listener.onADError(msg);
        }
    }

    @Override
    public void onADShow() {
    }

    @Override
    public void onADClick() {
    }

    @Override
    public void onADFinish(boolean complete) {
    }
}
