/*
 * Base for network-specific interstitial adapters. Each adapter is its own response and its own
 * load listener. It relays load success to the registered listener and attaches a show listener
 * before showing. Subclasses supply loadAd and the no-argument show(), and call onAdLoaded(this)
 * when an ad is ready.
 */
package com.zendeza.mediation.inter;

import android.content.Context;

import com.zendeza.mediation.AdParam;
import com.zendeza.mediation.InterstitialAdResponse;
import com.zendeza.mediation.MediationAdShowListener;
import com.zendeza.mediation.base.L;
import com.zendeza.mediation.bean.AdConfigBean;
import com.zendeza.mediation.bean.DspType;

import app.ads.AbstractAdAdapter;

public abstract class InterstitialAdapter extends AbstractAdAdapter<AdParam, InterstitialAdListener> implements InterstitialAdResponse, InterstitialAdListener, MediationInterstitialAdResponse {

    public InterstitialAdapter(Context context, AdConfigBean.DspEngine config, DspType dspType) {
        super(context, config, dspType);
    }

    @Override
    public void onAdLoaded(InterstitialAdResponse interstitialAdResponse) {
        if(adLoadListener != null){
            // The plain response is forwarded first. Then onAdLoadedN passes this adapter on as
            // the mediation response, so one load gives the listener both callbacks in that order.
            adLoadListener.onAdLoaded(interstitialAdResponse);
            onAdLoadedN(this);
        } else {
            L.e("onAdLoaded adLifecycleListener is null");
        }
    }

    @Override
    public void onAdLoadedN(MediationInterstitialAdResponse interstitialAdResponse) {
        if(adLoadListener != null){
            // When called through onAdLoaded, this receives the adapter itself, not a separately
            // built response object.
            adLoadListener.onAdLoadedN(interstitialAdResponse);
        } else {
            L.e("onAdLoaded adLifecycleListener is null");
        }
    }

    @Override
    public final void show(MediationAdShowListener adShowListener) {
        setAdShowListener(adShowListener);
        show();
    }
}
