/*
 * Loads native ads for one slot through mediation adapters. create() sets the slot id, AdParam and
 * a NativeLoadListener, and createAdapter() gets an adapter from NativeAdFactory and gives it that
 * AdParam. loadAdapter() hands the adapter to loadNativeAd(), which installs a tracking wrapper as
 * its callback and starts the load. A native fill goes to the NativeLoadListener, while an error
 * moves on through loadNext().
 */
package app.ads;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zendeza.mediation.AdParam;
import com.zendeza.mediation.NativerAdResponse;
import com.zendeza.mediation.base.AdAdapter;
import com.zendeza.mediation.bean.AdConfigBean;
import com.zendeza.mediation.nativer.MediationNativerAdResponse;
import com.zendeza.mediation.nativer.NativeLoadListener;
import com.zendeza.mediation.nativer.NativerAdListener;

public class MediationNativeAdLoader extends AdLoader {
    public AdParam adParam;

    @Override
    public String getAdType() {
        return "native";
    }

    /**
     * Builds a loader whose error listener is the native load listener, so listener always
     * holds the right type when created here.
     */
    public static MediationNativeAdLoader create(String slotId, AdParam adParam, NativeLoadListener nativeLoadListener) {
        MediationNativeAdLoader nativeAdLoader = new MediationNativeAdLoader();
        nativeAdLoader.setSlotId(slotId);
        nativeAdLoader.setListener(nativeLoadListener);
        nativeAdLoader.adParam = adParam;
        return nativeAdLoader;
    }

    public void loadNativeAd(@NonNull final AdAdapter<AdParam, NativerAdListener> adAdapter, final String id, final String dspUnitId) {
        // In create's parameter order this passes slotId as sourceId, dspUnitId as slotId and
        // sessionId as adSourceKey for the wrapper's events. The wrapper relays only request,
        // native-load and error events, and of those the inner listener acts on onAdLoadedN and
        // onADError.
        adAdapter.setCallback(NativeAdForwardingListener.create(this.slotId, dspUnitId, adAdapter.getDspType(), this.sessionId, new NativerAdListener() {
            @Override
            public void onADClick() {
            }

            @Override
            public void onADFinish(boolean complete) {
            }

            @Override
            public void onADShow() {
            }

            // The inherited listener is cast to NativeLoadListener, and the response is built from
            // the mediation response with this loader passed in.
            @Override
            public void onAdLoadedN(MediationNativerAdResponse mediationNativerAdResponse) {
                ((NativeLoadListener) MediationNativeAdLoader.this.listener).onAdLoaded(MediationNativeAdLoader.this.slotId, NativeResponseBuilder.build(MediationNativeAdLoader.this.slotId, MediationNativeAdLoader.this.slotId, null, adAdapter.getDspType(), MediationNativeAdLoader.this.sessionId, mediationNativerAdResponse, MediationNativeAdLoader.this));
            }

            @Override
            public void onAdLoaded(NativerAdResponse nativerAdResponse) {
            }

            // Any adapter error starts loadNext(), so failures go to the next attempt instead of
            // straight to the caller.
            @Override
            public void onADError(String error) {
                MediationNativeAdLoader.this.loadNext();
            }

            @Override
            public void onADRequest() {
            }
        }));
        // The callback is installed before load() so events raised while loading reach the
        // wrapper.
        adAdapter.load();
    }

    /**
     * The untyped overload casts, so adapter must be an AdAdapter.
     */
    @Override
    public void loadAdapter(@NonNull Object adapter, String id, String dspUnitId) {
        loadNativeAd((AdAdapter) adapter, id, dspUnitId);
    }

    public AdAdapter<AdParam, NativerAdListener> createAdapter(Context context, String id, AdConfigBean.DspEngine dspEngine) {
        AdAdapter<AdParam, NativerAdListener> adapter = NativeAdFactory.createAdapter(context, id, dspEngine);
        // A null adapter from the factory is returned as it is, with no param set.
        if (adapter != null) {
            adapter.setParam(this.adParam);
        }
        return adapter;
    }
}
