/*
 * Wraps a draw-ad listener so that each draw-ad callback is first logged, then reported to
 * AdEventTracker under the ad type "drawNative", and then passed on to the wrapped delegate if one
 * is set. The static wrap method builds the wrapper and fixes its identifiers: placement, ad unit,
 * source id, and the DSP's name and platform. Those identifiers are then reused unchanged in every
 * log line and report. The single exception is onAdLoadedN, which does nothing: it is neither
 * reported nor forwarded.
 */
package app.ads;

import com.zendeza.mediation.DrawAdResponse;
import com.zendeza.mediation.base.L;
import com.zendeza.mediation.bean.DspType;
import com.zendeza.mediation.draw.DrawAdListener;
import com.zendeza.mediation.draw.MediationDrawAdResponse;

public class DrawAdTracker implements DrawAdListener {
    public DrawAdListener delegate;
    public String platform;
    public String dspName;
    public String placementId;
    public String adUnitId;
    public String sourceId;

    /**
     * dspType must be non-null, because both its toString and getPlatform are called here. The
     * delegate may be null; in that case the callbacks still log and report but forward nothing.
     */
    public static DrawAdListener wrap(String placementId, String adUnitId, DspType dspType, String sourceId, DrawAdListener delegate) {
        DrawAdTracker wrapper = new DrawAdTracker();
        wrapper.delegate = delegate;
        wrapper.dspName = dspType.toString();
        wrapper.platform = dspType.getPlatform();

        wrapper.placementId = placementId;
        wrapper.adUnitId = adUnitId;
        wrapper.sourceId = sourceId;

        return wrapper;
    }

    /**
     * This method is empty, so a delegate behind this wrapper never receives onAdLoadedN, and no
     * event is sent for it.
     */
    @Override
    public void onAdLoadedN(MediationDrawAdResponse response) {

    }

    @Override
    public void onAdLoaded(DrawAdResponse drawAdResponse) {
        L.i("[%s-%s-%s] onADLoaded", dspName, placementId, adUnitId);
        // Two reports go out before the delegate is called: a developer fill event carrying the
        // platform, then the mediation fill. The delegate therefore runs only after both have been
        // sent.
        AdEventTracker.sendDevEventWithNetwork("ares_dev_fill", placementId, "drawNative", sourceId, platform);
        AdEventTracker.sendMedFill(sourceId, platform, "drawNative", placementId, adUnitId);
        if (delegate != null) {
            delegate.onAdLoaded(drawAdResponse);
        }
    }


    @Override
    public void onADShow() {
        L.i("[%s-%s-%s] onADShow", dspName, placementId, adUnitId);
        AdEventTracker.sendDevEventWithNetwork("ares_dev_impression", placementId, "drawNative", sourceId, platform);
        // The last three arguments of the impression report are always null here.
        AdEventTracker.sendMedImpression(sourceId, platform, "drawNative", placementId, adUnitId,
                null, null, null);
        if (delegate != null) {
            delegate.onADShow();
        }
    }

    @Override
    public void onADRequest() {
        L.i("[%s-%s-%s] onADRequest", dspName, placementId, adUnitId);
        // A request produces only the mediation request report; unlike fill, impression and click,
        // no developer event is sent.
        AdEventTracker.sendMedRequest(sourceId, platform, "drawNative", placementId, adUnitId);
        if (delegate != null) {
            delegate.onADRequest();
        }
    }

    @Override
    public void onADFinish(boolean isComplete) {
        L.i("[%s-%s-%s] onADFinish", dspName, placementId, adUnitId);
        // A close is reported whatever isComplete is; the flag is only passed through to the
        // delegate.
        AdEventTracker.sendMedClose(sourceId, platform, "drawNative", placementId, adUnitId);
        if (delegate != null) {
            delegate.onADFinish(isComplete);
        }
    }

    @Override
    public void onADClick() {
        L.i("[%s-%s-%s] onADClick", dspName, placementId, adUnitId);
        AdEventTracker.sendDevEventWithNetwork("ares_dev_click", placementId, "drawNative", sourceId, platform);
        AdEventTracker.sendMedClick(sourceId, platform, "drawNative", placementId, adUnitId,
                null, null, null);
        if (delegate != null) {
            delegate.onADClick();
        }
    }

    @Override
    public void onADError(String error) {
        L.i("[%s-%s-%s] onADError(%s)", dspName, placementId, adUnitId, error);
        // An error is reported as a fill failure, with the error text attached.
        AdEventTracker.sendMedFillFail(sourceId, platform, "drawNative", placementId, adUnitId, error);
        if (delegate != null) {
            delegate.onADError(error);
        }
    }
}
