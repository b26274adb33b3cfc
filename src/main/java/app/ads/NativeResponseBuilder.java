/*
 * Returns an anonymous response whose show delegates to the filled one. It swaps the caller's show
 * listener for a tracker built from the slot, DSP unit, type and bid id.
 */
package app.ads;

import android.view.ViewGroup;

import com.zendeza.mediation.MediationAdShowListener;
import com.zendeza.mediation.bean.DspType;
import com.zendeza.mediation.nativer.MediationNativerAdResponse;

/**
 * Wraps a filled native ad so that its show is tracked for the slot.
 */
public class NativeResponseBuilder {

    public static MediationNativerAdResponse build(final String slotId, String id, final String dspUnitId, final DspType type,
                                                   final String bidid, final MediationNativerAdResponse response, final AdLoader owner) {
        return new MediationNativerAdResponse() {
            @Override
            public void show(ViewGroup container, MediationAdShowListener listener) {
                // The caller's listener goes into the tracker, and the original response then
                // reports its show to that tracker.
                response.show(container, AdShowTracker.create("native", slotId, dspUnitId, type, bidid, listener, owner));
            }
        };
    }
}
