/*
 * Wraps a RewardAdResponse together with its report identifiers. isExpired delegates unchanged.
 * isReady sends a developer "ready" event and then delegates. showAd passes the caller's listener
 * through RewardShowListenerWrapper.
 */
package app.ads;

import com.zendeza.mediation.RewardAdResponse;
import com.zendeza.mediation.RewardAdShowListener;
import com.zendeza.mediation.bean.DspType;

public class RewardResponseWrapper implements RewardAdResponse {
    public RewardAdResponse response;
    public String placementId;
    public String adUnitId;
    public String sourceId;
    public String dspName;
    public DspType dspType;
    public AdLoader owner;

    /**
     * All values are stored as given. response must be non-null, because every method dereferences
     * it.
     */
    public static RewardAdResponse wrap(String placementId, String adUnitId, String dspName, DspType dspType,
            String sourceId, RewardAdResponse response, AdLoader owner) {
        RewardResponseWrapper wrapper = new RewardResponseWrapper();
        wrapper.response = response;
        wrapper.placementId = placementId;
        wrapper.adUnitId = adUnitId;
        wrapper.dspName = dspName;
        wrapper.dspType = dspType;
        wrapper.sourceId = sourceId;
        wrapper.owner = owner;
        return wrapper;
    }

    @Override
    public boolean isExpired() {
        return response.isExpired();
    }

    @Override
    public boolean isReady() {
        // The event is sent on every call, including calls that return false.
        AdEventTracker.sendDevEvent("ares_dev_ready", placementId, "reward", sourceId);
        return response.isReady();
    }

    @Override
    public void showAd(RewardAdShowListener listener) {
        // The caller's listener is wrapped so owner.markShown runs and the show, click and finish
        // events are reported.
        response.showAd(RewardShowListenerWrapper.wrap(placementId, adUnitId, dspName, dspType, sourceId, listener, owner));
    }
}
