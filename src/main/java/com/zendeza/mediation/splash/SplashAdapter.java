/*
 * Base for splash ad adapters that filters lifecycle callbacks through two flags. Once a load
 * succeeds, later errors are suppressed. Show and finish events pass through only after show() has
 * been called. Subclasses load the ad, call onAdLoaded to mark it filled, and keep this behaviour
 * if they call super.show.
 */
package com.zendeza.mediation.splash;

import android.content.Context;
import android.view.ViewGroup;

import com.zendeza.mediation.AdParam;
import com.zendeza.mediation.SplashAdResponse;
import com.zendeza.mediation.base.L;
import com.zendeza.mediation.bean.AdConfigBean;
import com.zendeza.mediation.bean.DspType;

import app.ads.AbstractAdAdapter;

public abstract class SplashAdapter extends AbstractAdAdapter<AdParam, SplashLoadListener> implements SplashAdResponse, SplashLoadListener {
    /**
     * Becomes true in show(). Until then onADShow and onADFinish are dropped.
     */
    public boolean isShow = false;
    /**
     * Becomes true on a successful load. After that, onADError no longer reaches the listener, so
     * a failure after fill is ignored.
     */
    public boolean isFill = false;

    public SplashAdapter(Context context, AdConfigBean.DspEngine config, DspType dspType) {
        super(context, config, dspType);
    }

    @Override
    public void onADError(String msg) {
        if(!isFill) {
            super.onADError(msg);
        }
    }

    @Override
    public void onADShow() {
        if(isShow) {
            super.onADShow();
        }
    }

    @Override
    public void onADFinish(boolean rewardVerify) {
        if(isShow) {
            super.onADFinish(rewardVerify);
        }
    }

    @Override
    public void show(ViewGroup container) {
        // The base implementation only opens the gate for show and finish callbacks; it draws
        // nothing itself.
        isShow = true;
    }

    @Override
    public void onAdLoaded(SplashAdResponse splashAdResponse) {
        // Marked filled before notifying, so any error raised while the listener handles the load
        // is already suppressed.
        isFill = true;
        if(adLoadListener != null){
            adLoadListener.onAdLoaded(splashAdResponse);
        } else {
            L.e("onAdLoaded adLifecycleListener is null");
        }
    }
}
