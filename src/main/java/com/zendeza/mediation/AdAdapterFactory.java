/*
 * Gives the mediation layer one static entry point for registering adapter fetchers by ad format.
 * Each method passes its DspType and fetcher straight to a separate registry for that format, so
 * the only logic here is choosing the registry. The generic listener type in each signature keeps
 * a fetcher from being registered under the wrong format.
 */
package com.zendeza.mediation;

import com.zendeza.mediation.base.AdAdapter;
import com.zendeza.mediation.base.BaseAdAdapterFactory;
import com.zendeza.mediation.bean.DspType;
import com.zendeza.mediation.draw.DrawAdListener;
import com.zendeza.mediation.reward.BaseRewardAdapter;
import com.zendeza.mediation.splash.SplashLoadListener;

import app.ads.AdapterFactory;
import app.ads.BannerAdapterRegistry;
import app.ads.InterstitialAdapterFactory;
import app.ads.NativeAdFactory;
import app.ads.RewardAdFactory;
import app.ads.SplashAdapterRegistry;

public final class AdAdapterFactory {

    /**
     * Banner, native and splash fetchers go to their own registries. Draw fetchers go to the
     * generic AdapterFactory.
     */
    public static void registerBanner(DspType dspType, BaseAdAdapterFactory.AdapterFetcher<AdAdapter<AdParam, com.zendeza.mediation.banner.BannerAdListener>> fetcher) {
        BannerAdapterRegistry.registerFetcher(dspType, fetcher);
    }

    public static void registerDraw(DspType dspType, BaseAdAdapterFactory.AdapterFetcher<AdAdapter<AdParam, DrawAdListener>> fetcher) {
        AdapterFactory.registerFetcher(dspType, fetcher);
    }

    public static void registerInterstitial(DspType dspType, BaseAdAdapterFactory.AdapterFetcher<AdAdapter<AdParam, com.zendeza.mediation.inter.InterstitialAdListener>> fetcher) {
        InterstitialAdapterFactory.registerAdapter(dspType, fetcher);
    }

    public static void registerNative(DspType dspType, BaseAdAdapterFactory.AdapterFetcher<AdAdapter<AdParam, com.zendeza.mediation.nativer.NativerAdListener>> fetcher) {
        NativeAdFactory.registerFetcher(dspType, fetcher);
    }

    /**
     * Reward fetchers produce BaseRewardAdapter rather than an AdAdapter parameterised by a
     * listener type.
     */
    public static void registerReward(DspType dspType, BaseAdAdapterFactory.AdapterFetcher<BaseRewardAdapter> fetcher) {
        RewardAdFactory.registerFetcher(dspType, fetcher);
    }

    public static void registerSplash(DspType dspType, BaseAdAdapterFactory.AdapterFetcher<AdAdapter<AdParam, SplashLoadListener>> fetcher) {
        SplashAdapterRegistry.registerFetcher(dspType, fetcher);
    }
}
