/*
 * Registers the ZYT platform and one adapter fetcher for each of five ad formats (reward, banner,
 * interstitial, native express and splash) with the mediation layer. The platform object is
 * registered with AdPlatformManager, while each fetcher is handed to AdAdapterFactory, which
 * forwards it to the registry for its format. Each fetcher builds a new adapter from the given
 * Context and DspEngine every time it is called. The fetchers are only reachable after init has
 * run, so init must be called before mediation asks for a ZYT adapter.
 */
package com.zendeza.adapter;

import android.content.Context;

import com.zendeza.mediation.AdAdapterFactory;
import com.zendeza.mediation.AdParam;
import com.zendeza.mediation.banner.BannerAdListener;
import com.zendeza.mediation.base.AdAdapter;
import com.zendeza.mediation.base.AdPlatformManager;
import com.zendeza.mediation.base.BaseAdAdapterFactory;
import com.zendeza.mediation.bean.AdConfigBean;
import com.zendeza.mediation.bean.DspType;
import com.zendeza.mediation.inter.InterstitialAdListener;
import com.zendeza.mediation.nativer.NativerAdListener;
import com.zendeza.mediation.reward.BaseRewardAdapter;
import com.zendeza.mediation.splash.SplashLoadListener;

import app.ads.MobiBannerAdapter;
import app.ads.MobiInterstitialAdapter;
import app.ads.NativeExpressAdapter;
import app.ads.MobiSplashAdapter;
import app.ads.RewardAdapter;
import app.ads.ZytPlatform;

public class ZytAdapterFactory {

    public static void init() {
        // The platform is keyed by the platform value of the reward DspType; the other four
        // formats rely on this same registration.
        AdPlatformManager.register(DspType.ZYT_REWARD.getPlatform(), new ZytPlatform());

        // Unlike the other four fetchers, the reward adapter is built without a DspType argument.
        AdAdapterFactory.registerReward(DspType.ZYT_REWARD, new BaseAdAdapterFactory.AdapterFetcher<BaseRewardAdapter>() {
            @Override
            public BaseRewardAdapter get(Context context, AdConfigBean.DspEngine dspEngine) {
                return new RewardAdapter(context, dspEngine);
            }
        });

        AdAdapterFactory.registerBanner(DspType.ZYT_BANNER, new BaseAdAdapterFactory.AdapterFetcher<AdAdapter<AdParam, BannerAdListener>>() {
            @Override
            public AdAdapter<AdParam, BannerAdListener> get(Context context, AdConfigBean.DspEngine dspEngine) {
                // The remaining adapters take their own DspType, so one adapter class can report
                // which format slot it was created for.
                return new MobiBannerAdapter(context, dspEngine, DspType.ZYT_BANNER);
            }
        });

        AdAdapterFactory.registerInterstitial(DspType.ZYT_INTERSTITIAL, new BaseAdAdapterFactory.AdapterFetcher<AdAdapter<AdParam, InterstitialAdListener>>() {
            @Override
            public AdAdapter<AdParam, InterstitialAdListener> get(Context context, AdConfigBean.DspEngine dspEngine) {
                return new MobiInterstitialAdapter(context, dspEngine, DspType.ZYT_INTERSTITIAL);
            }
        });

        AdAdapterFactory.registerNative(DspType.ZYT_NATIVEEXPRESS, new BaseAdAdapterFactory.AdapterFetcher<AdAdapter<AdParam, NativerAdListener>>() {
            @Override
            public AdAdapter<AdParam, NativerAdListener> get(Context context, AdConfigBean.DspEngine dspEngine) {
                return new NativeExpressAdapter(context, dspEngine, DspType.ZYT_NATIVEEXPRESS);
            }
        });

        AdAdapterFactory.registerSplash(DspType.ZYT_SPLASH, new BaseAdAdapterFactory.AdapterFetcher<AdAdapter<AdParam, SplashLoadListener>>() {
            @Override
            public AdAdapter<AdParam, SplashLoadListener> get(Context context, AdConfigBean.DspEngine dspEngine) {
                return new MobiSplashAdapter(context, dspEngine, DspType.ZYT_SPLASH);
            }
        });
    }

}
