/*
 * Logs each reward load event and reports it under the request id as a mediation request, fill or
 * fill failure, then forwards it to the RewardLoadCallback. create sets the identifying fields on
 * the inherited timeout-report state and arms no timer. createTimed also makes the callback the
 * timeout listener and calls setTimeout.
 */
package app.ads;

import com.zendeza.med.internal.reward.RewardAdLoadListener;
import com.zendeza.mediation.RewardAdResponse;
import com.zendeza.mediation.base.L;
import com.zendeza.mediation.bean.DspType;
import com.zendeza.mediation.cache.BaseAdDataTimeoutReportListener;

/**
 * A reward adapter's load listener: it tracks the request, the fill or its failure, and (when
 * timed) the timeout, then passes each to the loader's callback.
 */
public class AdapterListenerFactory extends BaseAdDataTimeoutReportListener implements RewardAdLoadListener {
    public RewardLoadCallback callback;

    public static RewardAdLoadListener create(String slotId, String adKey, DspType dspType, String bidid, RewardLoadCallback callback) {
        AdapterListenerFactory listener = new AdapterListenerFactory();
        listener.callback = callback;
        listener.dspName = dspType.toString();
        listener.platform = dspType.getPlatform();
        listener.slotId = slotId;
        listener.adKey = adKey;
        listener.sessionId = bidid;
        return listener;
    }

    public static RewardAdLoadListener createTimed(String slotId, String adKey, DspType dspType, long timeout, String bidid, RewardLoadCallback callback) {
        // The cast holds because create always builds an AdapterListenerFactory.
        AdapterListenerFactory listener = (AdapterListenerFactory) create(slotId, adKey, dspType, bidid, callback);
        listener.timeoutListener = callback;
        listener.timeout = timeout;
        listener.setTimeout();
        return listener;
    }

    @Override
    public void onADRequest() {
        L.i("[%s-%s-%s] onADRequest", dspName, slotId, adKey);
        // The ad type is the literal "reward", so every event from this listener is filed as a
        // reward ad.
        AdEventTracker.sendMedRequest(sessionId, platform, "reward", slotId, adKey);
        callback.onADRequest();
    }

    @Override
    public void onADError(String error) {
        L.i("[%s-%s-%s] onADError(%s)", dspName, slotId, adKey, error);
        // All pending callbacks and messages on the inherited handler are cleared before
        // reporting, so nothing posted there earlier runs after the adapter has answered.
        handler.removeCallbacksAndMessages(null);
        AdEventTracker.sendMedFillFail(sessionId, platform, "reward", slotId, adKey, error);
        callback.onADError(error);
    }

    @Override
    public void onADLoaded(RewardAdResponse response) {
        L.i("[%s-%s-%s] onADLoaded", dspName, slotId, adKey);
        // Cleared here as on error: a fill, like a failure, ends anything still waiting on the
        // handler.
        handler.removeCallbacksAndMessages(null);
        AdEventTracker.sendMedFill(sessionId, platform, "reward", slotId, adKey);
        callback.onADLoaded(response);
    }
}
