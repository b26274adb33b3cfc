/*
 * Loads and shows interstitial ads for an AdLoader and reports to a
 * com.zendeza.mediation.InterstitialAdListener. For each adapter, loadAd builds an inner listener
 * that forwards a load as onAdLoaded, a click as onAdClicked and a finish as onAdClosed, all keyed
 * by slotId. It calls markShown on show and loadNext on error. The inner listener is wrapped in
 * InterstitialListenerWrapper, installed as the adapter callback and then loaded. Because that
 * wrapper drops onAdLoadedN, a load reaches the caller only through onAdLoaded.
 */
package app.ads;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zendeza.mediation.AdParam;
import com.zendeza.mediation.InterstitialAdListener;
import com.zendeza.mediation.InterstitialAdResponse;
import com.zendeza.mediation.base.AdAdapter;
import com.zendeza.mediation.bean.AdConfigBean;
import com.zendeza.mediation.inter.MediationInterstitialAdResponse;

public class InterstitialShowRequest extends AdLoader {

    public static InterstitialShowRequest create(String unitId, InterstitialAdListener adListener){
        InterstitialShowRequest ir = new InterstitialShowRequest();
        ir.setSlotId(unitId);
        ir.setListener(adListener);
        return ir;
    }

    @Override
    public Object createAdapter(Context context, String placement, AdConfigBean.DspEngine engine) {
        return newAdapter(context,placement, engine);
    }

    @Override
    public String getAdType() {
        return "interstitial";
    }

    /**
     * unitId is not read; events carry this.slotId. Tracking wraps innerListener, so every event
     * is logged and sent before it reaches the caller.
     */
    public void loadAd(@NonNull AdAdapter<AdParam, com.zendeza.mediation.inter.InterstitialAdListener> adapter,
                       String unitId, String placement) {
        // Two listener types share the name InterstitialAdListener. The fully qualified inter type
        // is the adapter callback, and the imported type is the caller's listener held in the
        // listener field.
        com.zendeza.mediation.inter.InterstitialAdListener innerListener = new com.zendeza.mediation.inter.InterstitialAdListener() {

            @Override
            public void onAdLoaded(InterstitialAdResponse ad) {
                ((InterstitialAdListener) listener).onAdLoaded(slotId, ad);
            }

            @Override
            public void onAdLoadedN(MediationInterstitialAdResponse ad) {
            }

            @Override
            public void onADRequest() {

            }

            @Override
            public void onADShow() {
                // A show only marks the loader as shown; the caller gets no show callback.
                markShown();
            }

            @Override
            public void onADClick() {
                ((InterstitialAdListener) listener).onAdClicked(slotId);
            }

            @Override
            public void onADFinish(boolean isProgressFull) {
                ((InterstitialAdListener) listener).onAdClosed(slotId);
            }

            @Override
            public void onADError(String errorMsg) {
                // Errors are not passed to the caller; loadNext moves on to the next source
                // instead.
                loadNext();
            }
        };
        // The wrapper gets this.slotId as placementId, placement as adId and sessionId as appKey.
        // setCallback comes before load so that every event is tracked.
        com.zendeza.mediation.inter.InterstitialAdListener wrapper = InterstitialListenerWrapper.create(this.slotId, placement, adapter.getDspType(), this.sessionId, innerListener);
        adapter.setCallback(wrapper);
        adapter.load();
    }

    @Override
    public void loadAdapter(@NonNull Object adapter, String unitId, String placement) {
        // Raw cast: the object must be an AdAdapter, or this throws ClassCastException.
        loadAd((AdAdapter) adapter, unitId, placement);
    }

    public AdAdapter<AdParam, com.zendeza.mediation.inter.InterstitialAdListener> newAdapter(Context context, String placement, AdConfigBean.DspEngine dspEngine) {
        return InterstitialAdapterFactory.createAdapter(context, placement, dspEngine);
    }
}
