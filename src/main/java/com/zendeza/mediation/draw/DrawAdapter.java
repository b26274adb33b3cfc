/*
 * Base adapter for draw ads that serves as its own load listener and response. A load result goes
 * to the registered adLoadListener twice: first in the DrawAdResponse form, then, with the adapter
 * itself, in the MediationDrawAdResponse form. Showing records the show listener and then hands
 * off to the subclass's single-argument showAd.
 */
package com.zendeza.mediation.draw;

import android.content.Context;
import android.view.ViewGroup;

import com.zendeza.mediation.AdParam;
import com.zendeza.mediation.DrawAdResponse;
import com.zendeza.mediation.MediationAdShowListener;
import com.zendeza.mediation.base.L;
import com.zendeza.mediation.bean.AdConfigBean;
import com.zendeza.mediation.bean.DspType;

import app.ads.AbstractAdAdapter;

public abstract class DrawAdapter extends AbstractAdAdapter<AdParam, DrawAdListener> implements DrawAdResponse, DrawAdListener, MediationDrawAdResponse {

    public DrawAdapter(Context context, AdConfigBean.DspEngine dspEngine, DspType dspType) {
        super(context, dspEngine, dspType);
    }

    @Override
    public void onAdLoaded(DrawAdResponse adResponse) {
        if (null != this.adLoadListener) {
           this.adLoadListener.onAdLoaded(adResponse);
            // This passes this adapter rather than adResponse, so the second callback carries the
            // adapter itself.
            this.onAdLoadedN(this);
        } else {
            L.e("onAdLoaded adLifecycleListener is null");
        }
    }

    @Override
    public final void onAdLoadedN(MediationDrawAdResponse adResp) {
        if (null != this.adLoadListener) {
            this.adLoadListener.onAdLoadedN(adResp);
        } else {
            L.e("onAdLoaded adLifecycleListener is null");
        }
    }

    @Override
    public final void showAd(ViewGroup container,final MediationAdShowListener adLifeCycleListener) {
        // The listener is stored first so it is already set when showAd(container) runs.
        setAdShowListener(adLifeCycleListener);
        showAd(container);
    }
}
