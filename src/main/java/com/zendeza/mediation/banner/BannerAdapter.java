/*
 * Base class for every platform's banner adapter. It holds the rendered banner view and acts as
 * its own load listener, passing load results on to the adLoadListener field of the parent adapter
 * class. A successful load reaches that listener twice: first as the plain response, then with
 * this adapter as the mediated response. Showing stores the show listener before delegating to the
 * single-argument show.
 */
package com.zendeza.mediation.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zendeza.mediation.AdParam;
import com.zendeza.mediation.BannerAdResponse;
import com.zendeza.mediation.MediationAdShowListener;
import com.zendeza.mediation.base.L;
import com.zendeza.mediation.bean.AdConfigBean;
import com.zendeza.mediation.bean.DspType;

import app.ads.AbstractAdAdapter;

/**
 * 所有平台的BannerAdapter
 */
public abstract class BannerAdapter extends AbstractAdAdapter<AdParam, BannerAdListener> implements BannerAdResponse, BannerAdListener ,MediationBannerAdResponse {

    /**
     * Filled in by the subclass once its banner view exists; getView returns null until then.
     */
    public View childView;

    public BannerAdapter(Context context, AdConfigBean.DspEngine dspConfig, DspType nameSdk) {
        super(context, dspConfig, nameSdk);
    }

    @Override
    public View getView() {
        return childView;
    }

    @Override
    public void onAdLoaded(final BannerAdResponse response) {
        if (adLoadListener != null) {
            adLoadListener.onAdLoaded(response);
            onAdLoadedN(this);
            return;
        }
        L.e("onAdLoaded adLifecycleListener is null");
    }

    @Override
    public void onAdLoadedN(MediationBannerAdResponse response) {
        if (adLoadListener != null) {
            adLoadListener.onAdLoadedN(response);
            return;
        }
        L.e("onAdLoaded adLifecycleListener is null");
    }

    @Override
    public final void show(ViewGroup parent, MediationAdShowListener showAdLifecycleListener) {
        // The listener is set before show(parent) runs, so callbacks raised while showing can
        // reach it.
        setAdShowListener(showAdLifecycleListener);
        show(parent);
    }

}
