/*
 * Wraps a reward show listener. Each show, finish and click first sends a developer event and a
 * mediation event under the "reward" type, then calls the delegate if one is set. A show also
 * marks the owning loader as shown first. The delegate always receives the adUnitId given to wrap,
 * not the adUnit argument of the callback.
 */
package app.ads;

import com.zendeza.mediation.RewardAdShowListener;
import com.zendeza.mediation.bean.DspType;

public class RewardShowListenerWrapper implements RewardAdShowListener {
    public RewardAdShowListener delegate;
    public String placementId;
    public String adUnitId;
    public String sourceId;
    public String dspName;
    /**
     * dspType must be non-null, because every callback calls its getPlatform.
     */
    public DspType dspType;
    public AdLoader owner;

    public static RewardAdShowListener wrap(String placementId, String adUnitId, String dspName,
            DspType dspType, String sourceId, RewardAdShowListener delegate, AdLoader owner) {
        RewardShowListenerWrapper wrapper = new RewardShowListenerWrapper();
        wrapper.delegate = delegate;
        wrapper.adUnitId = adUnitId;

        wrapper.placementId = placementId;
        wrapper.dspName = dspName;
        wrapper.dspType = dspType;

        wrapper.sourceId = sourceId;
        wrapper.owner = owner;
        return wrapper;
    }
    @Override
    public void onADShow(String adUnit) {
        // owner.markShown runs before the reports and the delegate.
        if (owner != null) {
            owner.markShown();
        }
        AdEventTracker.sendDevEvent("ares_dev_impression", placementId, "reward", sourceId);
        // The fifth argument here is dspName, the same value passed in the close and click
        // reports.
        AdEventTracker.sendMedImpression(sourceId, dspType.getPlatform(), "reward", placementId, dspName, null, null, null);
        if (delegate != null) {
            delegate.onADShow(adUnitId);
        }
    }

    @Override
    public void onADFinish(String adUnit, boolean isComplete) {
        AdEventTracker.sendDevEvent("ares_dev_finish", placementId, "reward", sourceId);
        // A close is reported whatever isComplete is; the flag only reaches the delegate.
        AdEventTracker.sendMedClose(sourceId, dspType.getPlatform(), "reward", placementId, dspName);
        if (delegate != null) {
            delegate.onADFinish(adUnitId, isComplete);
        }
    }

    @Override
    public void onADClick(String adUnit) {
        AdEventTracker.sendDevEvent("ares_dev_click", placementId, "reward", sourceId);
        AdEventTracker.sendMedClick(sourceId, dspType.getPlatform(), "reward", placementId, dspName, null, null, null);
        if (delegate != null) {
            delegate.onADClick(adUnitId);
        }
    }
}
