/*
 * Loads a banner express ad through the ByteDance open ad SDK and places its rendered view in a
 * caller's container. loadAd requests one banner, keeps the first ad returned, connects its
 * interaction events to the adapter's callbacks, and renders it. Only a successful render stores
 * the view in childView and reports load success. show() then attaches that view to the container,
 * and does nothing if no render has succeeded yet.
 */
package com.zendeza.mediation.tt;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManagerFactory;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zendeza.mediation.banner.BannerAdapter;
import com.zendeza.mediation.base.L;
import com.zendeza.mediation.bean.AdConfigBean;
import com.zendeza.mediation.bean.DspType;

import java.util.List;

import mobi.melvono.base.ComponentHolder;

public class TTBannerAdAdapter extends BannerAdapter {

    public TTBannerAdAdapter(Context context, AdConfigBean.DspEngine config, DspType dspType) {
        super(context, config, dspType);
    }

    @Override
    public void loadAd() {
        // The ad native instance is built against the no-display activity held by ComponentHolder,
        // while the SDK instance comes from the adapter's context.
        TTAdNative ttAdManager = TTAdManagerFactory.getInstance(context).createAdNative(ComponentHolder.getNoDisplayActivity());
        // Asks for a 360x50 express view and 640x100 images, with deep links allowed.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adUnitId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(360, 50)
                .setImageAcceptedSize(640, 100)
                .build();
        ttAdManager.loadBannerExpressAd(adSlot,new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String msg) {
                L.i("[TTBanner] [onError] code: %d,msg: %s", code, msg);
                // A request failure is reported with the SDK code and message embedded in the
                // text.
                onADError(String.format("TTReward code[%d] msg[%s]", code, msg));
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                L.i("[TTBanner] [onBannerAdLoad] ");
                TTNativeExpressAd bannerView;
                // Only the first ad is used. A null or empty list, or a null first element,
                // becomes an error.
                if (list == null || list.isEmpty()) {
                    bannerView = null;
                } else {
                    bannerView = list.get(0);
                }
                if (bannerView == null) {
                    onADError("loaded but bannerView is null");
                    return;
                }
                // Carousel rotation interval of 60,000 ms.
                bannerView.setSlideIntervalTime(60 * 1000);//interval 60s
                bannerView.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        L.i("[TTBanner] [onAdClicked]");
                        onADClick();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        L.i("[TTBanner] [onAdShow]");
                        onADShow();
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        L.i("[TTBanner] [onRenderFail]");
                        onADError(String.format("TTBanner render code[%d] msg[%s]", code, msg));
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        L.i("[TTBanner] [onRenderSuccess] " + width + " " + height);
                        // The view is stored before success is reported, so a listener that calls
                        // show from inside onAdLoaded finds it.
                        TTBannerAdAdapter.this.childView = view;
                        onAdLoaded(TTBannerAdAdapter.this);
                    }
                });
                // The outcome arrives through onRenderSuccess or onRenderFail on the listener set
                // above. Only success leads to onAdLoaded.
                bannerView.render();
            }
        });
    }

    @Override
    public void show(ViewGroup container) {
        // No-op without a container or before a successful render.
        if (container == null || childView == null) {
            return;
        }
        // The container is emptied first so it holds only this banner. The view is centred, wraps
        // its width and fills the height.
        container.removeAllViews();
        container.addView(childView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }
}
