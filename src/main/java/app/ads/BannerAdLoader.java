/*
 * Runs AdLoader's waterfall for banners, taking each engine's adapter from BannerAdapterRegistry.
 * loadAdapter gives the adapter a TrackingBannerListener around an inner listener that bridges its
 * events to the app. An error moves on to the next engine and a show counts against the daily
 * limit. Fill, click and close reach the app with the slot id.
 */
package app.ads;

import android.content.Context;

import com.zendeza.mediation.AdParam;
import com.zendeza.mediation.BannerAdListener;
import com.zendeza.mediation.BannerAdResponse;
import com.zendeza.mediation.banner.MediationBannerAdResponse;
import com.zendeza.mediation.base.AdAdapter;
import com.zendeza.mediation.bean.AdConfigBean;

/**
 * Banner loader of the legacy API (mobi.melvono.BannerAd): the fill reaches the app as a
 * BannerAdResponse, and its clicks and close as the listener's calls.
 */
public class BannerAdLoader extends AdLoader {

    public static BannerAdLoader create(String slotId, BannerAdListener listener) {
        BannerAdLoader loader = new BannerAdLoader();
        loader.setSlotId(slotId);
        loader.setListener(listener);
        return loader;
    }

    @Override
    public String getAdType() {
        return "banner";
    }

    @Override
    public AdAdapter<AdParam, com.zendeza.mediation.banner.BannerAdListener> createAdapter(Context context, String id, AdConfigBean.DspEngine engine) {
        return BannerAdapterRegistry.create(context, id, engine);
    }

    @Override
    public void loadAdapter(Object adapter, String id, String dspUnitId) {
        // The unchecked cast holds because the adapter came from this class's createAdapter.
        AdAdapter<AdParam, com.zendeza.mediation.banner.BannerAdListener> banner = (AdAdapter<AdParam, com.zendeza.mediation.banner.BannerAdListener>) adapter;
        // A listener set through setListener rather than create must also be a BannerAdListener,
        // or this cast throws.
        final BannerAdListener appListener = (BannerAdListener) listener;
        banner.setCallback(TrackingBannerListener.create(slotId, dspUnitId, banner.getDspType(), sessionId, new com.zendeza.mediation.banner.BannerAdListener() {
            @Override
            public void onAdLoaded(BannerAdResponse response) {
                appListener.onAdLoaded(slotId, response);
            }

            @Override
            public void onAdLoadedN(MediationBannerAdResponse response) {
            }

            @Override
            public void onADRequest() {
            }

            @Override
            public void onADShow() {
                // markShown counts at most once per request, even when the adapter reports several
                // shows.
                markShown();
            }

            @Override
            public void onADError(String error) {
                // loadNext returns at once when the request is completed or cancelled. With no
                // engine left, it fails the request with ERROR_NO_FILL, which the listener hears
                // once.
                loadNext();
            }

            @Override
            public void onADClick() {
                appListener.onAdClicked(slotId);
            }

            @Override
            public void onADFinish(boolean complete) {
                appListener.onAdClosed(slotId);
            }
        }));
        // Started only after the callback is set, so events from the very start reach the tracker.
        banner.load();
    }
}
