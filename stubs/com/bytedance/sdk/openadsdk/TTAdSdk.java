// Stand-in for the ByteDance (TT) ad SDK (closed): the entry point; init only records its
// arguments, and both getters give the one manager, whose loaders answer with placeholder ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    /** Arguments of the last {@link #init(Context, TTAdConfig)} call; null until then. */
    public static Context initContext;
    public static TTAdConfig initConfig;

    private static final TTAdManager MANAGER = context -> new TTAdNative() {
        @Override
        public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
            PlaceholderExpressAd.load(context, slot, true, listener);
        }

        @Override
        public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
            PlaceholderExpressAd.load(context, slot, false, listener);
        }

        @Override
        public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) {
            PlaceholderExpressAd.load(context, slot, true, listener);
        }
    };

    public static TTAdManager init(Context context, TTAdConfig config) {
        initContext = context;
        initConfig = config;
        return MANAGER;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
