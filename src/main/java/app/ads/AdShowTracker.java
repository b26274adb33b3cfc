/*
 * Each callback logs, sends analytics tagged with the request id (bidid), platform, creative type,
 * slot and unit, then forwards to the app's listener when one was given. A show also asks the
 * owning loader to count it against the engine's daily limit. create fills every field, and owner
 * and dspType must not be null, since the callbacks use them without a check.
 */
package app.ads;

import com.zendeza.mediation.MediationAdShowListener;
import com.zendeza.mediation.base.L;
import com.zendeza.mediation.bean.DspType;

/**
 * Tracks the show, clicks and close of a native or draw ad, then passes each to the app's
 * listener.
 */
public class AdShowTracker implements MediationAdShowListener {
    public MediationAdShowListener delegate;
    public String crttype, slotId, adUnitId, bidid;
    public DspType dspType;
    public AdLoader owner;

    public static AdShowTracker create(String crttype, String slotId, String adUnitId, DspType type, String bidid, MediationAdShowListener delegate, AdLoader owner) {
        AdShowTracker tracker = new AdShowTracker();
        tracker.crttype = crttype;
        tracker.slotId = slotId;
        tracker.adUnitId = adUnitId;
        tracker.dspType = type;
        tracker.bidid = bidid;
        tracker.delegate = delegate;
        tracker.owner = owner;
        return tracker;
    }

    @Override
    public void onAdShow(String id) {
        // Counted first, so the daily count is saved even if the app's listener throws. markShown
        // counts once per request, however often the ad reports a show.
        owner.markShown();
        L.i("[%s-%s-%s] onADShow", dspType.getName(), slotId, adUnitId);
        // A show sends two events: a dev impression and the mediation impression.
        AdEventTracker.sendDevEventWithNetwork("ares_dev_impression", slotId, crttype, bidid, dspType.getPlatform());
        AdEventTracker.sendMedImpression(bidid, dspType.getPlatform(), crttype, slotId, adUnitId, null, null, null);
        if (delegate != null) {
            delegate.onAdShow(id);
        }
    }

    @Override
    public void onAdClicked(String id) {
        L.i("[%s-%s-%s] onADClick", dspType.getName(), slotId, adUnitId);
        AdEventTracker.sendDevEventWithNetwork("ares_dev_click", slotId, crttype, bidid, dspType.getPlatform());
        AdEventTracker.sendMedClick(bidid, dspType.getPlatform(), crttype, slotId, adUnitId, null, null, null);
        if (delegate != null) {
            delegate.onAdClicked(id);
        }
    }

    @Override
    public void onClose(String id) {
        L.i("[%s-%s-%s] onADFinish", dspType.getName(), slotId, adUnitId);
        // A close sends only the mediation event, with no dev event as show and click have.
        AdEventTracker.sendMedClose(bidid, dspType.getPlatform(), crttype, slotId, adUnitId);
        if (delegate != null) {
            delegate.onClose(id);
        }
    }
}
