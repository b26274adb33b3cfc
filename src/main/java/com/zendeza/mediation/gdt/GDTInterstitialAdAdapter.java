/*
 * Loads and shows a GDT unified interstitial ad, turning the SDK's listener callbacks into the
 * base adapter's load, show, click, finish and error events. loadAd needs the app key that
 * GDTPlatformInitManager stored during init; without it the load fails at once with an error. The
 * ad object built in loadAd is kept so show can display it later, and show does nothing until a
 * load has created it.
 */
package com.zendeza.mediation.gdt;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.zendeza.mediation.base.L;
import com.zendeza.mediation.bean.AdConfigBean;
import com.zendeza.mediation.bean.DspType;
import com.zendeza.mediation.inter.InterstitialAdapter;

import mobi.melvono.base.ComponentHolder;

public class GDTInterstitialAdAdapter extends InterstitialAdapter {

    /**
     * Created by each loadAd call that passes the key check, replacing any earlier instance; null
     * before that.
     */
    public UnifiedInterstitialAD interstitialAd;

    public GDTInterstitialAdAdapter(Context context, AdConfigBean.DspEngine dspEngine, DspType dspType) {
        super(context, dspEngine, dspType);
    }

    @Override
    public void loadAd() {
        String appKey = ((GDTPlatformInitManager) getPlatformInitialized()).getAppKey();
        // A null or empty key means init has not stored one, so no SDK object is created.
        if (TextUtils.isEmpty(appKey)) {
            onADError("Not Initialized");
            return;
        }
        final UnifiedInterstitialADListener listener = new UnifiedInterstitialADListener() {
            @Override
            public void onADClicked() {
                L.i("[GDTInterstitialAd] [onADClicked]");
                onADClick();
            }

            @Override
            public void onADClosed() {
                L.i("[GDTInterstitialAd] [onADClosed]");
                // Interstitials carry no reward, so finish reports false.
                onADFinish(false);
            }

            @Override
            public void onADExposure() {
                L.i("[GDTInterstitialAd] [onADExposure]");
                onADShow();
            }

            @Override
            public void onADLeftApplication() {
                L.i("[GDTInterstitialAd] [onADLeftApplication]");
            }

            @Override
            public void onADOpened() {
                L.i("[GDTInterstitialAd] [onADOpened]");
            }

            @Override
            public void onADReceive() {
                L.i("[GDTInterstitialAd] [onADReceive]");
                // The adapter itself is the loaded response handed to listeners.
                onAdLoaded(GDTInterstitialAdAdapter.this);
            }

            @Override
            public void onNoAD(AdError adError) {
                int errorCode = adError.getErrorCode();
                String msg = adError.getErrorMsg();
                L.i("[GDTInterstitialAd] [onNoAD], code: " + errorCode + ", msg: " + msg);
                // Code and message are folded into one string, e.g. code 1 with message x gives
                // "GDTInterstitialAd code[1] msg[x]".
                onADError(String.format("GDTInterstitialAd code[%d] msg[%s]", errorCode, msg));
            }

            @Override
            public void onVideoCached() {
                L.i("[GDTInterstitialAd] [onVideoCached]");
            }
        };

        // The ad is built on the holder's no-display activity rather than the adapter's context,
        // and the SDK reports back through the listener above.
        interstitialAd = new UnifiedInterstitialAD(ComponentHolder.getNoDisplayActivity(), appKey, this.adUnitId, listener);
        interstitialAd.loadAD();
    }

    @Override
    public void show() {
        if (interstitialAd != null) {
            interstitialAd.show();
        }
    }
}
