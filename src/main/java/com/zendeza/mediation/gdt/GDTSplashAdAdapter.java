/*
 * Fetches a GDT splash ad into a full-size FrameLayout that loadAd creates, and attaches that
 * layout to the caller's container on show. The SDK's callbacks are mapped onto the base splash
 * adapter's events. An optional skip view from the ad parameters is made visible and given a
 * seconds countdown on each tick. Dismissal reports finish only once, guarded by isDisMiss, and a
 * click stores the ad's click URL when the SDK's extra data holds one.
 */
package com.zendeza.mediation.gdt;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.zendeza.mediation.base.L;
import com.zendeza.mediation.bean.AdConfigBean;
import com.zendeza.mediation.bean.DspType;
import com.zendeza.mediation.splash.SplashAdapter;

import java.util.Locale;

import mobi.melvono.base.ComponentHolder;

public class GDTSplashAdAdapter extends SplashAdapter {
    public SplashAD splashAD;
    /**
     * The container the SDK renders into; it is created in loadAd, so show adds nothing before a
     * load.
     */
    public FrameLayout frameLayout;
    public TextView skipView;
    /**
     * Becomes true after the first dismissal, so repeated dismiss callbacks do not report finish
     * twice.
     */
    public boolean isDisMiss;
    public boolean isClick;
    /**
     * Empty until a click finds a clickUrl entry in the SDK's extra map; it then keeps the last
     * value found.
     */
    public String mDownLoadUrl = "";

    public GDTSplashAdAdapter(Context context, AdConfigBean.DspEngine dspEngine, DspType dspType) {
        super(context, dspEngine, dspType);
    }

    @Override
    public void loadAd() {
        String appKey = ((GDTPlatformInitManager) getPlatformInitialized()).getAppKey();
        if (TextUtils.isEmpty(appKey)) {
            onADError("Not Initialized");
            return;
        }
        // A missing ad parameter means there is no skip view, and both the tick and visibility
        // code check for null.
        skipView = adParam == null ? null : adParam.getSkipView();
        frameLayout = new FrameLayout(ComponentHolder.getNoDisplayActivity());
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        SplashADListener splashADListener = new SplashADListener() {
            @Override
            public void onADLoaded(long expireTimestamp) {
                L.d("[GDTSplash] onADLoaded");
                onAdLoaded(GDTSplashAdAdapter.this);
            }

            @Override
            public void onADExposure() {
                L.d("[GDTSplash] onADExposure ");
            }

            @Override
            public void onADPresent() {
                L.d("[GDTSplash] onAdPresent");
                onADShow();
            }

            @Override
            public void onADClicked() {
                L.d("[GDTSplash] onAdClick");
                isClick = true;
                onADClick();
                if(splashAD != null && splashAD.getExt() != null) {
                    Object downloadUrl = splashAD.getExt().get("clickUrl");
                    if(downloadUrl != null) {
                        mDownLoadUrl = (String) downloadUrl;
                    }
                }
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                L.d("[GDTSplash] SplashADTick " + millisUntilFinished + "ms");
                if (null != skipView) {
                    // Whole seconds by integer division, e.g. 3800 ms shows 3 and 999 ms shows 0.
                    skipView.setText(String.format(Locale.ENGLISH, "跳过 %d", millisUntilFinished / 1000));
                }
            }

            @Override
            public void onADDismissed() {
                if (isDisMiss) {
                    return;
                }
                L.d("[GDTSplash] onAdDismissed");
                // Splash ads report finish as true on dismissal, whether or not the user clicked.
                onADFinish(true);
                isDisMiss = true;
            }

            @Override
            public void onNoAD(AdError error) {
                L.d("[GDTSplash] onAdFailed " + error.getErrorMsg());
                onADError(error.getErrorMsg());
            }
        };

        String slotId = dspEngine.getAdUnitId();
        if (skipView != null) {
            skipView.setVisibility(View.VISIBLE);
        }
        splashAD = new SplashAD(ComponentHolder.getNoDisplayActivity(), skipView, appKey, slotId, splashADListener, 0);
        // Fetches and renders directly into frameLayout, which stays detached until show adds it
        // to a container.
        splashAD.fetchAndShowIn(frameLayout);
    }

    @Override
    public void show(ViewGroup container) {
        // The base show runs first and the layout is attached afterwards; frameLayout must not
        // already have a parent, or addView throws.
        super.show(container);
        if (null != frameLayout) {
            container.addView(frameLayout);
        }
    }

}
