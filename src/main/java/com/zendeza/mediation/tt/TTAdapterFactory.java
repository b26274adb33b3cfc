/*
 * Wires the Toutiao network into the mediation registries: one platform initializer, plus one
 * adapter fetcher for each of the banner, draw and interstitial kinds, keyed by its DspType.
 * Nothing here is registered until init runs. Each fetcher builds a new adapter from the context,
 * DspEngine and its own DspType on every get call.
 */
package com.zendeza.mediation.tt;

import android.content.Context;

import com.zendeza.mediation.AdAdapterFactory;
import com.zendeza.mediation.AdParam;
import com.zendeza.mediation.banner.BannerAdListener;
import com.zendeza.mediation.base.AdAdapter;
import com.zendeza.mediation.base.AdPlatformManager;
import com.zendeza.mediation.base.BaseAdAdapterFactory;
import com.zendeza.mediation.bean.AdConfigBean;
import com.zendeza.mediation.bean.DspType;
import com.zendeza.mediation.draw.DrawAdListener;
import com.zendeza.mediation.inter.InterstitialAdListener;

/**
 * 头条适配器
 */
public class TTAdapterFactory {
    /**
     * Registers the Toutiao platform initializer and the fetchers of its banner, draw and
     * interstitial adapters.
     */
    public static void init() {
        // The initializer is keyed by the banner type's platform; the draw and interstitial types
        // are not used as the key.
        AdPlatformManager.register(DspType.TOUTIAO_BANNER.getPlatform(), new TTPlatformInitManager());
        AdAdapterFactory.registerBanner(DspType.TOUTIAO_BANNER, new BaseAdAdapterFactory.AdapterFetcher<AdAdapter<AdParam, BannerAdListener>>() {
            @Override
            public AdAdapter<AdParam, BannerAdListener> get(Context context, AdConfigBean.DspEngine dspEngine) {
                // Each get returns a new banner adapter, so no instance is shared between
                // requests.
                return new TTBannerAdAdapter(context, dspEngine, DspType.TOUTIAO_BANNER);
            }
        });
        AdAdapterFactory.registerDraw(DspType.TOUTIAO_DRAW_NATIVE, new BaseAdAdapterFactory.AdapterFetcher<AdAdapter<AdParam, DrawAdListener>>() {
            @Override
            public AdAdapter<AdParam, DrawAdListener> get(Context context, AdConfigBean.DspEngine dspEngine) {
                // Draw is registered under TOUTIAO_DRAW_NATIVE, and its adapter receives that same
                // type.
                return new TTDrawNativeAdapter(context, dspEngine, DspType.TOUTIAO_DRAW_NATIVE);
            }
        });
        AdAdapterFactory.registerInterstitial(DspType.TOUTIAO_INTERSTITIAL, new BaseAdAdapterFactory.AdapterFetcher<AdAdapter<AdParam, InterstitialAdListener>>() {
            @Override
            public AdAdapter<AdParam, InterstitialAdListener> get(Context context, AdConfigBean.DspEngine dspEngine) {
                // The interstitial adapter likewise gets the type its fetcher is registered under.
                return new TTInterstitialAdapter(context, dspEngine, DspType.TOUTIAO_INTERSTITIAL);
            }
        });
    }
}
