/*
 * Loads native ads through the AdLoader flow. createAdapter asks NativeAdFactory for an adapter
 * and gives it the stored AdParam, and loadAdapter wires up the callbacks and starts the load.
 * Callbacks pass through a NativeAdTrackingListener created with the slot, page, DSP type and
 * session, which then calls an inner listener. The inner listener forwards loads, clicks and
 * closes to the app's NativerAdListener with the slot id, and marks the loader as shown on
 * display. On an error it calls loadNext so the next adapter is tried. create sets up the slot,
 * listener and parameters in one call.
 */
package app.ads;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zendeza.mediation.AdParam;
import com.zendeza.mediation.NativerAdListener;
import com.zendeza.mediation.NativerAdResponse;
import com.zendeza.mediation.OnErrorListener;
import com.zendeza.mediation.base.AdAdapter;
import com.zendeza.mediation.bean.AdConfigBean;
import com.zendeza.mediation.nativer.MediationNativerAdResponse;

/**
 * A loader for native ads
 */
public class NativeAdLoader extends AdLoader {
    /**
     * Applied to each adapter in createNativeAdapter; set by create.
     */
    public AdParam adParam;

    @Override
    public String getAdType() {
        return "native";
    }

    public void loadAdapter(@NonNull final AdAdapter<AdParam, com.zendeza.mediation.nativer.NativerAdListener> nativeLoader, String dspMixId, final String pageId) {
        // onAdLoadedN and onADRequest do nothing here.
        com.zendeza.mediation.nativer.NativerAdListener parent = new com.zendeza.mediation.nativer.NativerAdListener() {
            @Override
            public void onAdLoadedN(MediationNativerAdResponse mediationNativerAdResponse) {
            }

            @Override
            public void onAdLoaded(NativerAdResponse nativerAdResponse) {
                ((NativerAdListener) getErrorListener()).onAdLoaded(getUnitId(), nativerAdResponse);
            }

            @Override
            public void onADShow() {
                NativeAdLoader.this.markShown();
            }

            @Override
            public void onADFinish(boolean isClick) {
                ((NativerAdListener) getErrorListenerForFinish()).onAdClosed(getUnitIdForFinish());
            }

            @Override
            public void onADError(String s) {
                // An error moves on to the next adapter instead of telling the app's listener.
                loadNext();
            }

            @Override
            public void onADClick() {
                ((NativerAdListener) getErrorListenerForClick()).onAdClicked(getUnitIdForClose());
            }

            @Override
            public void onADRequest() {

            }
        };

        // The adapter is given this tracking wrapper rather than parent, so its events reach
        // parent through NativeAdTrackingListener.
        com.zendeza.mediation.nativer.NativerAdListener serverReportListener
                = NativeAdTrackingListener.create(slotId, pageId, nativeLoader.getDspType(), sessionId, parent);

        nativeLoader.setCallback(serverReportListener);
        nativeLoader.load();
    }

    @Override
    public void loadAdapter(@NonNull final Object adapter, String dspMixId, final String pageId) {
        // The object must be an AdAdapter, such as one returned by createAdapter, or the cast
        // throws ClassCastException.
        loadAdapter((AdAdapter<AdParam, com.zendeza.mediation.nativer.NativerAdListener>) adapter, dspMixId, pageId);
    }

    @Override
    public Object createAdapter(Context context,@NonNull String dspMixId,@Nullable AdConfigBean.DspEngine dspEngine) {
        return createNativeAdapter(context, dspMixId, dspEngine);
    }

    public static NativeAdLoader create(String unitId, AdParam adParam, NativerAdListener l) {
        NativeAdLoader loader = new NativeAdLoader();
        loader.setSlotId(unitId);
        loader.setListener(l);
        loader.adParam = adParam;
        return loader;
    }

    public AdAdapter<AdParam, com.zendeza.mediation.nativer.NativerAdListener> createNativeAdapter(Context context, String dspMixId, AdConfigBean.DspEngine dspEngine) {
        AdAdapter<AdParam, com.zendeza.mediation.nativer.NativerAdListener> adapter = NativeAdFactory.createAdapter(context, dspMixId, dspEngine);
        // The factory may return null; that null is returned unchanged, without a parameter set.
        if (adapter != null) {
            adapter.setParam(adParam);
        }
        return adapter;
    }

    /**
     * These six helpers return only the same slot id and listener under different names.
     */
    private String getUnitId() {
        return slotId;
    }

    private OnErrorListener getErrorListener() {
        return listener;
    }

    private String getUnitIdForClose() {
        return slotId;
    }

    private OnErrorListener getErrorListenerForClick() {
        return listener;
    }

    private String getUnitIdForFinish() {
        return slotId;
    }

    private OnErrorListener getErrorListenerForFinish() {
        return listener;
    }
}
