/*
 * Wires the GDT network into the mediation registries: one platform initializer, plus one adapter
 * fetcher for each of the reward, splash and interstitial kinds, keyed by its DspType. Nothing
 * here is registered until init runs. Each fetcher builds a new adapter from the context and
 * DspEngine on every get call, so no adapter instance is shared between requests.
 */
package com.zendeza.mediation.gdt;

import android.content.Context;

import com.zendeza.mediation.AdAdapterFactory;
import com.zendeza.mediation.AdParam;
import com.zendeza.mediation.base.AdAdapter;
import com.zendeza.mediation.base.AdPlatformManager;
import com.zendeza.mediation.base.BaseAdAdapterFactory;
import com.zendeza.mediation.bean.AdConfigBean;
import com.zendeza.mediation.bean.DspType;
import com.zendeza.mediation.inter.InterstitialAdListener;
import com.zendeza.mediation.reward.BaseRewardAdapter;
import com.zendeza.mediation.splash.SplashLoadListener;

/**
 * 广点通适配器
 */
public class GDTAdapterFactory {
    /**
     * Registers the GDT platform initializer and the fetchers of its reward, splash and
     * interstitial adapters.
     */
    public static void init() {
        // The initializer is keyed by the platform of the reward type; the splash and interstitial
        // types are not used for this key.
        AdPlatformManager.register(DspType.GUANGDIANTONG_REWARD.getPlatform(), new GDTPlatformInitManager());
        // The reward adapter is built from context and engine only, without a DspType, unlike the
        // splash and interstitial adapters below.
        AdAdapterFactory.registerReward(DspType.GUANGDIANTONG_REWARD, new BaseAdAdapterFactory.AdapterFetcher<BaseRewardAdapter>() {
            @Override
            public BaseRewardAdapter get(Context context, AdConfigBean.DspEngine dspEngine) {
                return new GDTRewardAdAdapter(context, dspEngine);
            }
        });
        AdAdapterFactory.registerSplash(DspType.GUANGDIANTONG_SPLASH, new BaseAdAdapterFactory.AdapterFetcher<AdAdapter<AdParam, SplashLoadListener>>() {
            @Override
            public AdAdapter<AdParam, SplashLoadListener> get(Context context, AdConfigBean.DspEngine dspEngine) {
                // The DspType passed in is the same one this fetcher is registered under.
                return new GDTSplashAdAdapter(context, dspEngine, DspType.GUANGDIANTONG_SPLASH);
            }
        });
        AdAdapterFactory.registerInterstitial(DspType.GUANGDIANTONG_INTERSTITIAL, new BaseAdAdapterFactory.AdapterFetcher<AdAdapter<AdParam, InterstitialAdListener>>() {
            @Override
            public AdAdapter<AdParam, InterstitialAdListener> get(Context context, AdConfigBean.DspEngine dspEngine) {
                // As with splash, the adapter gets the very DspType its fetcher is registered
                // under.
                return new GDTInterstitialAdAdapter(context, dspEngine, DspType.GUANGDIANTONG_INTERSTITIAL);
            }
        });
    }
}
