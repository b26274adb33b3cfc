/*
 * Returns an interstitial response whose show calls the wrapped response's show. The caller's
 * listener is replaced by one from InterstitialShowListener.create, which is given the slot, ids,
 * DspType, bid id, owner and the caller's listener.
 */
package app.ads;

import com.zendeza.mediation.MediationAdShowListener;
import com.zendeza.mediation.bean.DspType;
import com.zendeza.mediation.inter.MediationInterstitialAdResponse;

/**
 * Wraps a filled interstitial so that its show is tracked for the slot.
 */
public class ResponseFactory {

    public static MediationInterstitialAdResponse create(final String slotId, final String id, final String dspUnitId, final DspType type,
                                                         final String bidid, final MediationInterstitialAdResponse response, final AdLoader owner) {
        return new MediationInterstitialAdResponse() {
            @Override
            public void show(MediationAdShowListener listener) {
                response.show(InterstitialShowListener.create(slotId, id, dspUnitId, type, bidid, listener, owner));
            }
        };
    }
}
