/*
 * Loads banner ads one mediation engine at a time. createAdapter gets an adapter for an engine
 * from BannerAdapterRegistry, and loadAd wires that adapter to a listener and starts it. An
 * adapter error calls the inherited loadNext. A mediation fill is wrapped in a BannerAdWrapper and
 * handed to the slot's listener as a BannerLoadListener, which is the listener type createBanner
 * installs.
 */
package app.ads;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zendeza.mediation.AdParam;
import com.zendeza.mediation.BannerAdResponse;
import com.zendeza.mediation.banner.BannerAdListener;
import com.zendeza.mediation.banner.BannerLoadListener;
import com.zendeza.mediation.banner.MediationBannerAdResponse;
import com.zendeza.mediation.base.AdAdapter;
import com.zendeza.mediation.bean.AdConfigBean;

public class BannerSlot extends AdLoader {
    @Override
    public String getAdType() {
        return "banner";
    }

    /**
     * Returns the registry's adapter unchanged; unlike the splash slot, no parameters are set on
     * it here.
     */
    public AdAdapter<AdParam, BannerAdListener> createAdapter(
            Context context, String appId, AdConfigBean.DspEngine engine) {
        AdAdapter<AdParam, BannerAdListener> adapter = BannerAdapterRegistry.create(context, appId, engine);
        return adapter;
    }

    public void loadAd(@NonNull final AdAdapter<AdParam, BannerAdListener> adapter, final String appId, final String slotId) {
        // FillBannerListener wraps the inner listener together with the slot id, the ad key, the
        // adapter's DSP type and the session id. Only onADError and onAdLoadedN act; the other
        // callbacks are empty.
        adapter.setCallback(FillBannerListener.create(this.slotId, slotId, adapter.getDspType(), this.sessionId, new BannerAdListener() {
            @Override
            public void onADRequest() {
            }

            @Override
            public void onADError(String err) {
                // Every adapter error moves on to the next engine.
                loadNext();
            }

            @Override
            public void onADShow() {
            }

            @Override
            public void onADClick() {
            }

            @Override
            public void onADFinish(boolean isTimeout) {
            }

            @Override
            public void onAdLoaded(BannerAdResponse response) {
            }

            @Override
            public void onAdLoadedN(final MediationBannerAdResponse response) {
                ((BannerLoadListener) BannerSlot.this.listener)
                        .onAdLoaded(BannerSlot.this.slotId,
                                BannerAdWrapper.create(
                                        BannerSlot.this.slotId,
                                        BannerSlot.this.slotId,
                                        null, adapter.getDspType(),
                                        BannerSlot.this.sessionId,
                                        response, BannerSlot.this));
            }
        }));
        // The callback is set before load, so any event the load raises reaches it.
        adapter.load();
    }

    @Override
    public void loadAdapter(@NonNull Object adapter, String appId, String slotId) {
        // This generic cast is unchecked. At run time only the AdAdapter type is checked, so a
        // non-adapter object throws ClassCastException here, while a wrong type argument goes
        // unnoticed.
        loadAd((AdAdapter<AdParam, BannerAdListener>) adapter, appId, slotId);
    }

    /**
     * The listener is stored as given; onAdLoadedN later casts it to BannerLoadListener.
     */
    public static BannerSlot createBanner(String slotId, BannerLoadListener fillListener) {
        BannerSlot banner = new BannerSlot();
        banner.setSlotId(slotId);
        banner.setListener(fillListener);
        return banner;
    }
}
