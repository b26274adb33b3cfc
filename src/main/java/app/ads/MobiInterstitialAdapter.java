/*
 * Adapts an interstitial ad from the mobi.melvono SDK to the mediation InterstitialAdapter base.
 * loadAd builds and loads an ad and forwards its show, close, error, load and click events to the
 * base class callbacks, and show displays the ad. The ad field is set only once loading succeeds,
 * so show does nothing before that point.
 */
package app.ads;

import android.content.Context;
import android.view.View;

import com.zendeza.mediation.bean.AdConfigBean;
import com.zendeza.mediation.bean.DspType;
import com.zendeza.mediation.inter.InterstitialAdapter;

import mobi.melvono.base.ComponentHolder;
import mobi.melvono.dsp.AdListener;
import mobi.melvono.dsp.InterstitialAd;

public class MobiInterstitialAdapter extends InterstitialAdapter {

    public InterstitialAd ad;

    public MobiInterstitialAdapter(Context context, AdConfigBean.DspEngine dspEngine, DspType dspType) {
        super(context, dspEngine, dspType);
    }

    @Override
    public void loadAd() {
        // The ad is built on the no-display activity from ComponentHolder, not on the adapter's
        // context.
        final InterstitialAd ad = new InterstitialAd(ComponentHolder.getNoDisplayActivity());
        ad.setAdUnit(adUnitId);
        ad.setAdType(dspEngine.getAd_type());
        ad.setAdListener(new AdListener() {
            @Override
            public void onShow(View view) {
                onADShow();
            }

            @Override
            public void onClose() {
                onADFinish(false);
            }

            @Override
            public void onError(String error) {
                onADError(error);
            }

            @Override
            public void onAdLoaded() {
                // The field is set before the base class is notified, so a show call made from
                // that notification finds the ad.
                MobiInterstitialAdapter.this.ad = ad;
                MobiInterstitialAdapter.this.onAdLoaded(MobiInterstitialAdapter.this);
            }

            @Override
            public void onAdClicked() {
                onADClick();
            }
        });
        ad.load();
    }

    @Override
    public void show() {
        if (ad != null) {
            ad.show();
        }
    }
}
