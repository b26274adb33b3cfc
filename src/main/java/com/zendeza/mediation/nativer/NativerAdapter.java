/*
 * Base for network-specific native ad adapters. Each adapter is its own response and its own load
 * listener. It forwards load success twice, first as the plain response and then as itself in
 * mediation form. It attaches the show listener before drawing into a caller's container. A
 * dp-to-pixel helper is provided for subclasses that size views.
 */
package com.zendeza.mediation.nativer;

import android.content.Context;
import android.view.ViewGroup;

import com.zendeza.mediation.AdParam;
import com.zendeza.mediation.MediationAdShowListener;
import com.zendeza.mediation.NativerAdResponse;
import com.zendeza.mediation.base.L;
import com.zendeza.mediation.bean.AdConfigBean;
import com.zendeza.mediation.bean.DspType;

import app.ads.AbstractAdAdapter;

public abstract class NativerAdapter extends AbstractAdAdapter<AdParam, NativerAdListener> implements NativerAdResponse, MediationNativerAdResponse, NativerAdListener {

    public NativerAdapter(Context context, AdConfigBean.DspEngine config, DspType dspType) {
        super(context, config, dspType);
    }

    /**
     * Converts dp to pixels using the screen density, rounding to the nearest pixel. For example,
     * 50 dp at density 2.75 gives 137.5 + 0.5 = 138.0, which truncates to 138.
     */
    public int dp2px(Context context, float dp) {
        float px = context.getResources().getDisplayMetrics().density;
        return (int) ((dp * px) + 0.5f);
    }

    @Override
    public void onAdLoaded(NativerAdResponse nativerAdResponse) {
        if(adLoadListener != null){
            // After the plain callback, this adapter itself is handed to onAdLoadedN as the
            // mediation response.
            adLoadListener.onAdLoaded(nativerAdResponse);
            onAdLoadedN(this);
        } else {
            L.e("onAdLoaded adLifecycleListener is null");
        }
    }

    @Override
    public void onAdLoadedN(MediationNativerAdResponse mediationAdResponse) {
        if(adLoadListener != null){
            adLoadListener.onAdLoadedN(mediationAdResponse);
        } else {
            L.e("onAdLoaded adLifecycleListener is null");
        }
    }

    @Override
    public final void show(ViewGroup container, MediationAdShowListener adShowListener) {
        setAdShowListener(adShowListener);
        show(container);
    }
}
