/*
 * Loads "drawNative" ads for one slot and delivers the results to a DrawNativeAdListener stored as
 * the loader's listener. createAdapter obtains a source adapter from AdapterFactory. loadAdapter
 * attaches a callback chain to it, DrawAdTracker in front of a local listener, and then starts the
 * load. The local listener forwards load, click and close to the stored listener, always with
 * slotId as the placement. A show marks this loader as shown, and an error calls loadNext.
 */
package app.ads;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zendeza.mediation.AdParam;
import com.zendeza.mediation.DrawAdResponse;
import com.zendeza.mediation.DrawNativeAdListener;
import com.zendeza.mediation.OnErrorListener;
import com.zendeza.mediation.base.AdAdapter;
import com.zendeza.mediation.bean.AdConfigBean;
import com.zendeza.mediation.draw.DrawAdListener;
import com.zendeza.mediation.draw.MediationDrawAdResponse;

public class DrawNativeAdapter extends AdLoader {

    /**
     * The listener must be a DrawNativeAdListener, because each forwarding callback below casts
     * the stored listener to that type.
     */
    public static DrawNativeAdapter create(String adEngineId, DrawNativeAdListener adListener) {
        DrawNativeAdapter adapter = new DrawNativeAdapter();
        adapter.setSlotId(adEngineId);
        adapter.setListener(adListener);
        return adapter;
    }

    @Override
    public String getAdType() {
        return "drawNative";
    }

    public void loadAdapter(@NonNull final AdAdapter<AdParam, DrawAdListener> adapter, String adUnitId, String adId) {
        // Each forwarding callback casts the stored listener field. A listener of any other type
        // set through setListener would cause a ClassCastException on the first click, close or
        // load.
        DrawAdListener sourceListener = new DrawAdListener() {
            public void onADClick() {
                ((DrawNativeAdListener)getClickListener(DrawNativeAdapter.this)).onAdClicked(getPlacementId(DrawNativeAdapter.this));
            }

            public void onADError(String errorMessage) {
                // The error message is not passed to the stored listener; the error only advances
                // the loader with loadNext.
                retryLoad(DrawNativeAdapter.this);
            }

            public void onADFinish(boolean isComplete) {
                ((DrawNativeAdListener)getCloseListener(DrawNativeAdapter.this)).onAdClosed(getClosePlacementId(DrawNativeAdapter.this));
            }

            // Requests and onAdLoadedN are ignored here, although DrawAdTracker still reports the
            // request.
            public void onADRequest() {
            }

            public void onADShow() {
                DrawNativeAdapter.this.markShown();
            }

            public void onAdLoadedN(MediationDrawAdResponse response) {
            }

            public void onAdLoaded(DrawAdResponse response) {
                ((DrawNativeAdListener)getLoadListener(DrawNativeAdapter.this)).onAdLoaded(getLoadPlacementId(DrawNativeAdapter.this), response);
            }
        };
        // The tracker is given slotId as the placement, adId as the ad unit, and sessionId as the
        // source id. The callback is set before load so that callbacks fired during the load pass
        // through it.
        adapter.setCallback(DrawAdTracker.wrap(slotId, adId, adapter.getDspType(),
                sessionId, sourceListener));
        adapter.load();
    }

    @Override
    public void loadAdapter(@NonNull Object adapter, String adUnitId, String adId) {
        // The raw cast requires an AdAdapter; any other object throws a ClassCastException.
        loadAdapter((AdAdapter) adapter, adUnitId, adId);
    }

    @Override
    public Object createAdapter(Context context, String placementId, AdConfigBean.DspEngine dspEngine) {
        return createDrawAdapter(context, placementId, dspEngine);
    }

    public AdAdapter<AdParam, DrawAdListener> createDrawAdapter(Context context, String placementId, AdConfigBean.DspEngine dspEngine) {
        return AdapterFactory.createDrawAdapter(context, placementId, dspEngine);
    }

    public static void retryLoad(DrawNativeAdapter adapter) {
        adapter.loadNext();
    }

    /**
     * All three placement getters return slotId, and all three listener getters return the same
     * listener field.
     */
    public static String getPlacementId(DrawNativeAdapter adapter) {
        return adapter.slotId;
    }

    public static OnErrorListener getClickListener(DrawNativeAdapter adapter) {
        return adapter.listener;
    }

    public static String getClosePlacementId(DrawNativeAdapter adapter) {
        return adapter.slotId;
    }

    public static OnErrorListener getCloseListener(DrawNativeAdapter adapter) {
        return adapter.listener;
    }

    public static String getLoadPlacementId(DrawNativeAdapter adapter) {
        return adapter.slotId;
    }

    public static OnErrorListener getLoadListener(DrawNativeAdapter adapter) {
        return adapter.listener;
    }


}
