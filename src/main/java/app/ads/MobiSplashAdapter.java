/*
 * Connects a SplashAd to the mediation SplashAdapter. loadAd builds the SplashAd on
 * ComponentHolder's no-display activity, using the adapter's ad unit and the engine's ad type. It
 * then maps each SplashAd callback to the matching adapter event and starts the load. show first
 * runs the base show and then puts the ad into the given container.
 */
package app.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zendeza.mediation.bean.AdConfigBean;
import com.zendeza.mediation.bean.DspType;
import com.zendeza.mediation.cache.AllowCache;
import com.zendeza.mediation.splash.SplashAdapter;

import mobi.melvono.base.ComponentHolder;
import mobi.melvono.dsp.AdListener;
import mobi.melvono.dsp.SplashAd;

public class MobiSplashAdapter extends SplashAdapter implements AllowCache {

    public SplashAd splashAd;

    public MobiSplashAdapter(Context context, AdConfigBean.DspEngine dspEngine, DspType dspType) {
        super(context, dspEngine, dspType);
    }

    @Override
    public void loadAd() {
        // Each call replaces splashAd, so show always displays the most recently loaded ad.
        splashAd = new SplashAd(ComponentHolder.getNoDisplayActivity());
        splashAd.setAdUnit(adUnitId);
        splashAd.setAdType(dspEngine.getAd_type());
        splashAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                MobiSplashAdapter.this.onAdLoaded(MobiSplashAdapter.this);
            }

            @Override
            public void onError(String error) {
                MobiSplashAdapter.this.onADError(error);
            }

            @Override
            public void onShow(View adView) {
                MobiSplashAdapter.this.onADShow();
            }

            @Override
            public void onClose() {
                // A close is always reported as an incomplete finish (false).
                MobiSplashAdapter.this.onADFinish(false);
            }

            @Override
            public void onAdClicked() {
                MobiSplashAdapter.this.onADClick();
            }
        });
        splashAd.load();
    }

    @Override
    public void show(ViewGroup container) {
        super.show(container);
        // The base show still runs when loadAd was never called or the container is null. Only the
        // SplashAd display is skipped in those cases.
        if (splashAd != null && container != null) {
            splashAd.show(container);
        }
    }
}
