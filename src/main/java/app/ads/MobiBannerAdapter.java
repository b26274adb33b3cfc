/*
 * Adapts the own DSP's BannerAd to the mediation BannerAdapter. loadAd builds a fresh BannerAd on
 * ComponentHolder's no-display activity, takes the unit and ad type from the engine config, and
 * forwards each SDK callback to the matching base-class hook. show only places the ad once loadAd
 * has created it and a container is given.
 */
package app.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zendeza.mediation.banner.BannerAdapter;
import com.zendeza.mediation.bean.AdConfigBean;
import com.zendeza.mediation.bean.DspType;

import mobi.melvono.base.ComponentHolder;
import mobi.melvono.dsp.AdListener;
import mobi.melvono.dsp.BannerAd;

/**
 * The own DSP's banner.
 */
public class MobiBannerAdapter extends BannerAdapter {
    public BannerAd bannerAd;

    public MobiBannerAdapter(Context context, AdConfigBean.DspEngine dspEngine, DspType dspType) {
        super(context, dspEngine, dspType);
    }

    @Override
    public void loadAd() {
        // Each load replaces the previous BannerAd, so show uses the latest one.
        bannerAd = new BannerAd(ComponentHolder.getNoDisplayActivity());
        bannerAd.setAdUnit(adUnitId);
        bannerAd.setAdType(dspEngine.getAd_type());
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                MobiBannerAdapter.this.onAdLoaded(MobiBannerAdapter.this);
            }

            @Override
            public void onError(String error) {
                onADError(error);
            }

            @Override
            public void onShow(View adView) {
                // The shown view is kept in the inherited childView before the show is reported.
                childView = adView;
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
        bannerAd.load();
    }

    @Override
    public void show(ViewGroup container) {
        if (bannerAd != null && container != null) {
            bannerAd.show(container);
        }
    }
}
