/*
 * Loads one Toutiao express draw ad and reports it ready only after it renders, keeping the
 * rendered view for showAd. loadAd asks the SDK for a single ad, takes the first one returned,
 * hooks its interaction events to the base adapter's callbacks and starts rendering.
 * onRenderSuccess stores the view and calls onAdLoaded. showAd then places that view in the given
 * container.
 */
package com.zendeza.mediation.tt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zendeza.mediation.base.L;
import com.zendeza.mediation.bean.AdConfigBean;
import com.zendeza.mediation.bean.DspType;
import com.zendeza.mediation.draw.DrawAdapter;

import java.util.List;

import mobi.melvono.base.ComponentHolder;

/**
 * Toutiao's draw ad (the full-screen feed video), an express ad rendered into its own view.
 */
public class TTDrawNativeAdapter extends DrawAdapter {
    /**
     * The rendered ad view; null until a render succeeds, and showAd does nothing while it is
     * null.
     */
    public View drawView;

    public TTDrawNativeAdapter(Context context, AdConfigBean.DspEngine config, DspType dspType) {
        super(context, config, dspType);
    }

    @Override
    public void loadAd() {
        // A new TTAdNative is made on each load from the no-display activity.
        TTAdNative ttAdManager = TTAdSdk.getAdManager().createAdNative(ComponentHolder.getNoDisplayActivity());
        // Asks for a single ad for adUnitId, with an accepted express size of 1080 by 1920 and
        // deep links allowed.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adUnitId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(1080, 1920)
                .setAdCount(1)
                .build();
        ttAdManager.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                L.i("[TTDraw] [onError] code: %d,msg: %s", code, msg);
                // For example, code 1 and msg "err" become "TTDraw code[1] msg[err]".
                onADError(String.format("TTDraw code[%d] msg[%s]", code, msg));
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                TTNativeExpressAd ad = TTInterstitialAdapter.first(ads);
                // Covers a result that has no usable first ad, reported as a load error.
                if (ad == null) {
                    onADError("loaded but draw ad is null");
                    return;
                }
                ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                        onADFinish(false);
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                        onADClick();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        onADShow();
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // A render failure is reported as a load error, so the caller never gets
                        // onAdLoaded for this ad.
                        onADError(msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The view is stored before onAdLoaded so a showAd call made from that
                        // callback already finds it.
                        drawView = view;
                        onAdLoaded(TTDrawNativeAdapter.this);
                    }
                });
                // Without this call neither render callback runs, and the ad is never reported as
                // loaded.
                ad.render();
            }
        });
    }

    @Override
    public void showAd(ViewGroup container) {
        if (container == null || drawView == null) {
            return;
        }
        // Clears the container first so it holds only the draw view.
        container.removeAllViews();
        container.addView(drawView);
    }
}
