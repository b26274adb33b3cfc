/*
 * Returns a response whose showAd calls the filled ad's showAd, but with an AdShowTracker in front
 * of the app's listener. The draw ad's show, click and close are then sent as creative type
 * "drawNative", and the owning loader counts the show.
 */
package app.ads;

import android.view.ViewGroup;

import com.zendeza.mediation.MediationAdShowListener;
import com.zendeza.mediation.bean.DspType;
import com.zendeza.mediation.draw.MediationDrawAdResponse;

/**
 * Wraps a filled draw ad so that its show is tracked for the slot.
 */
public class DrawResponseWrapper {

    public static MediationDrawAdResponse wrap(final String slotId, String id, final String dspUnitId, final DspType type,
                                               final String bidid, final MediationDrawAdResponse response, final AdLoader owner) {
        return new MediationDrawAdResponse() {
            @Override
            public void showAd(ViewGroup container, MediationAdShowListener listener) {
                // The app's listener may be null; the tracker still records the events and
                // forwards only when one is set.
                response.showAd(container, AdShowTracker.create("drawNative", slotId, dspUnitId, type, bidid, listener, owner));
            }
        };
    }
}
