/*
 * Variant of the draw loader that serves ad loading only. Of the source callbacks it acts on just
 * two: onAdLoadedN and onADError. On onAdLoadedN it wraps the response in DrawResponseWrapper,
 * with this loader as owner, and hands it to the stored DrawNativeLoadAdListener under slotId. On
 * onADError it calls loadNext to try the next source. Callbacks are routed through
 * DrawNativeLoadTracker before reaching the local listener.
 */
package app.ads;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zendeza.mediation.AdParam;
import com.zendeza.mediation.DrawAdResponse;
import com.zendeza.mediation.OnErrorListener;
import com.zendeza.mediation.base.AdAdapter;
import com.zendeza.mediation.bean.AdConfigBean;
import com.zendeza.mediation.draw.DrawAdListener;
import com.zendeza.mediation.draw.DrawNativeLoadAdListener;
import com.zendeza.mediation.draw.MediationDrawAdResponse;

public class DrawNativeLoadAdapter extends AdLoader {

    /**
     * Only a DrawNativeLoadAdListener works here, because onAdLoadedN casts the stored listener to
     * that type.
     */
    public static DrawNativeLoadAdapter create(String adEngineId, DrawNativeLoadAdListener adListener) {
        DrawNativeLoadAdapter adapter = new DrawNativeLoadAdapter();
        adapter.setSlotId(adEngineId);
        adapter.setListener(adListener);
        return adapter;
    }

    @Override
    public String getAdType() {
        return "drawNative";
    }

    public void loadAdapter(@NonNull final AdAdapter<AdParam, DrawAdListener> adapter, String adUnitId, String adId) {
        // Click, finish, request, show and the plain onAdLoaded are deliberately no-ops; only the
        // onAdLoadedN path delivers a result.
        DrawAdListener sourceListener = new DrawAdListener() {
            public void onADClick() {

            }

            public void onADError(String errorMessage) {
                // The error is not forwarded. loadNext moves on to the next source instead.
                retryLoad(DrawNativeLoadAdapter.this);
            }

            public void onADFinish(boolean isComplete) {

            }

            public void onADRequest() {

            }

            public void onADShow() {

            }

            public void onAdLoaded(DrawAdResponse drawAdResponse) {

            }

            public void onAdLoadedN(MediationDrawAdResponse response) {
                DrawNativeLoadAdListener errorListener = (DrawNativeLoadAdListener)getErrorListener(DrawNativeLoadAdapter.this);
                // Arguments in order: getAdUnitId gives slotId, getDspName gives slotId, then
                // null, then the source's DspType, then getAdvertiserName gives sessionId, then
                // the raw response, and finally this loader as owner.
                MediationDrawAdResponse drawResponse = DrawResponseWrapper.wrap(getAdUnitId(DrawNativeLoadAdapter.this),
                        getDspName(DrawNativeLoadAdapter.this), null, adapter.getDspType(),
                        getAdvertiserName(DrawNativeLoadAdapter.this), response, DrawNativeLoadAdapter.this);
                // The listener receives the wrapped response, not the source's own response
                // object.
                errorListener.onAdLoaded(getPlacementId(DrawNativeLoadAdapter.this), drawResponse);
            }
        };
        // The tracker gets slotId, adId, the DSP type and sessionId. It is set before load so that
        // load-time callbacks are captured.
        adapter.setCallback(DrawNativeLoadTracker.wrap(slotId, adId, adapter.getDspType(), sessionId, sourceListener));
        adapter.load();
    }

    @Override
    public void loadAdapter(@NonNull Object adapter, String adUnitId, String adId) {
        // The raw cast throws a ClassCastException for anything that is not an AdAdapter.
        loadAdapter((AdAdapter) adapter, adUnitId, adId);
    }

    @Override
    public Object createAdapter(Context context, String placementId, AdConfigBean.DspEngine dspEngine) {
        return createDrawAdapter(context, placementId, dspEngine);
    }

    public AdAdapter<AdParam, DrawAdListener> createDrawAdapter(Context context, String placementId, AdConfigBean.DspEngine dspEngine) {
        return AdapterFactory.createDrawAdapter(context, placementId, dspEngine);
    }

    public static void retryLoad(DrawNativeLoadAdapter adapter) {
        adapter.loadNext();
    }

    public static String getPlacementId(DrawNativeLoadAdapter adapter) {
        return adapter.slotId;
    }

    /**
     * Returns slotId, the same value as getPlacementId and getDspName.
     */
    public static String getAdUnitId(DrawNativeLoadAdapter adapter) {
        return adapter.slotId;
    }

    /**
     * Returns slotId, the same value as getPlacementId.
     */
    public static String getDspName(DrawNativeLoadAdapter adapter) {
        return adapter.slotId;
    }

    /**
     * Returns sessionId.
     */
    public static String getAdvertiserName(DrawNativeLoadAdapter adapter) {
        return adapter.sessionId;
    }

    public static OnErrorListener getErrorListener(DrawNativeLoadAdapter adapter) {
        return adapter.listener;
    }
}
