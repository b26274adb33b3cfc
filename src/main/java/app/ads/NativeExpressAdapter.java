/*
 * Adapts the own DSP's NativeAd to the mediation NativerAdapter. loadAd builds a fresh NativeAd on
 * ComponentHolder's no-display activity, takes the unit and ad type from the engine config, and
 * forwards load, error, show, close and click to the base-class hooks. show places the ad only
 * after a load has created it.
 */
package app.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zendeza.mediation.bean.AdConfigBean;
import com.zendeza.mediation.bean.DspType;
import com.zendeza.mediation.nativer.NativerAdapter;

import mobi.melvono.base.ComponentHolder;
import mobi.melvono.dsp.AdListener;
import mobi.melvono.dsp.NativeAd;

/**
 * The own DSP's native (express) ad.
 */
public class NativeExpressAdapter extends NativerAdapter {
    public NativeAd nativeAd;

    public NativeExpressAdapter(Context context, AdConfigBean.DspEngine dspEngine, DspType dspType) {
        super(context, dspEngine, dspType);
    }

    @Override
    public void loadAd() {
        // A new NativeAd is made for each load, and the earlier instance is dropped.
        nativeAd = new NativeAd(ComponentHolder.getNoDisplayActivity());
        nativeAd.setAdUnit(adUnitId);
        nativeAd.setAdType(dspEngine.getAd_type());
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                NativeExpressAdapter.this.onAdLoaded(NativeExpressAdapter.this);
            }

            @Override
            public void onError(String error) {
                onADError(error);
            }

            @Override
            public void onShow(View adView) {
                // Unlike the banner adapter, this does not store the shown view; it only reports
                // the show.
                onADShow();
            }

            @Override
            public void onClose() {
                // A close is reported as a finish, with false.
                onADFinish(false);
            }

            @Override
            public void onAdClicked() {
                onADClick();
            }
        });
        nativeAd.load();
    }

    @Override
    public void show(ViewGroup container) {
        // Does nothing before loadAd has run or without a container.
        if (nativeAd != null && container != null) {
            nativeAd.show(container);
        }
    }
}
