package app.ads;

import com.zendeza.mediation.bean.DspType;
import com.zendeza.mediation.draw.DrawAdListener;
import com.zendeza.mediation.draw.MediationDrawAdResponse;

/**
 * The draw tracker of the new API: as DrawAdTracker for requests, fills and errors, and it also
 * passes on the mediation response, which the new API delivers. Show, click and close are tracked
 * by the response's show tracker (DrawResponseWrapper), as the other formats' new API does, so
 * here they are only passed on.
 */
public class DrawNativeLoadTracker extends DrawAdTracker {

    public static DrawAdListener wrap(String placementId, String adUnitId, DspType dspType, String sourceId, DrawAdListener delegate) {
        DrawNativeLoadTracker wrapper = new DrawNativeLoadTracker();
        wrapper.delegate = delegate;
        wrapper.dspName = dspType.toString();
        wrapper.platform = dspType.getPlatform();
        wrapper.placementId = placementId;
        wrapper.adUnitId = adUnitId;
        wrapper.sourceId = sourceId;
        return wrapper;
    }

    @Override
    public void onAdLoadedN(MediationDrawAdResponse response) {
        if (delegate != null) {
            delegate.onAdLoadedN(response);
        }
    }

    @Override
    public void onADShow() {
        if (delegate != null) {
            delegate.onADShow();
        }
    }

    @Override
    public void onADClick() {
        if (delegate != null) {
            delegate.onADClick();
        }
    }

    @Override
    public void onADFinish(boolean isComplete) {
        if (delegate != null) {
            delegate.onADFinish(isComplete);
        }
    }
}
