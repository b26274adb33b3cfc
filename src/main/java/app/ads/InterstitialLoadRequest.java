/*
 * Loads interstitial ads for an AdLoader and hands the result to a
 * MediationInterstitialAdLoadListener. create sets the slot and listener, and createAdapter builds
 * adapters through InterstitialAdapterFactory. For each adapter, loadAd builds an inner listener
 * that reacts only to onAdLoadedN and onADError. It wraps that listener in
 * InterstitialTrackingListener, installs the wrapper as the adapter callback, and then starts the
 * load. A success wraps the response with ResponseFactory and reports it, while any error calls
 * loadNext so the loader can try its next source.
 */
package app.ads;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zendeza.mediation.AdParam;
import com.zendeza.mediation.InterstitialAdResponse;
import com.zendeza.mediation.base.AdAdapter;
import com.zendeza.mediation.bean.AdConfigBean;
import com.zendeza.mediation.inter.InterstitialAdListener;
import com.zendeza.mediation.inter.MediationInterstitialAdLoadListener;
import com.zendeza.mediation.inter.MediationInterstitialAdResponse;

public class InterstitialLoadRequest extends AdLoader {

    public static InterstitialLoadRequest create(String adId, MediationInterstitialAdLoadListener listener){
        InterstitialLoadRequest ilr = new InterstitialLoadRequest();
        ilr.setSlotId(adId);
        ilr.setListener(listener);
        return ilr;
    }


    @Override
    public Object createAdapter(Context context, String placementId, AdConfigBean.DspEngine engine) {
        // Returns the adapter as Object; loadAdapter casts it back to AdAdapter.
        return newAdapter(context,placementId, engine);
    }

    @Override
    public String getAdType() {
        return "interstitial";
    }

    /**
     * placementId is not read; this.slotId and adid are passed to the tracking wrapper.
     */
    public void loadAd(@NonNull AdAdapter<AdParam, InterstitialAdListener> adapter,String placementId, final String adid) {
        InterstitialAdListener innerListener = new InterstitialAdListener() {
            @Override
            public void onAdLoaded(InterstitialAdResponse ad) {

            }

            @Override
            public void onAdLoadedN(MediationInterstitialAdResponse ad) {
                ((MediationInterstitialAdLoadListener) listener).onAdLoaded(slotId,
                        ResponseFactory.create(slotId,
                                slotId,
                                null,
                                adapter.getDspType(),
                                sessionId,
                                ad, InterstitialLoadRequest.this));
            }

            @Override
            public void onADRequest() {

            }

            @Override
            public void onADShow() {

            }

            @Override
            public void onADClick() {

            }

            @Override
            public void onADFinish(boolean isProgressFull) {

            }

            @Override
            public void onADError(String errorMsg) {
                // Any adapter error moves on through loadNext. The caller is not told directly,
                // and the other callbacks do nothing.
                loadNext();
            }
        };
        // setCallback has to come before load so that callbacks fired during loading reach the
        // wrapper.
        InterstitialAdListener wrapper = InterstitialTrackingListener.create(this.slotId, adid, adapter.getDspType(), this.sessionId, innerListener);
        adapter.setCallback(wrapper);
        adapter.load();
    }

    @Override
    public void loadAdapter(@NonNull Object adapter, String placementId, String adid) {
        // Raw cast: the object must be an AdAdapter, or this throws ClassCastException.
        loadAd((AdAdapter) adapter, placementId, adid);
    }

    public AdAdapter<AdParam, InterstitialAdListener> newAdapter(Context context, String placementId, AdConfigBean.DspEngine dspEngine) {
        return InterstitialAdapterFactory.createAdapter(context, placementId, dspEngine);
    }
}
