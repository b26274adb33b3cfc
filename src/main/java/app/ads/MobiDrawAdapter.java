package app.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zendeza.mediation.draw.DrawAdapter;
import com.zendeza.mediation.bean.AdConfigBean;
import com.zendeza.mediation.bean.DspType;

import mobi.melvono.base.ComponentHolder;
import mobi.melvono.dsp.AdListener;
import mobi.melvono.dsp.NativeAd;

/**
 * The own DSP's draw ad, a native ad shown in the feed.
 */
public class MobiDrawAdapter extends DrawAdapter {
    public NativeAd drawAd;

    public MobiDrawAdapter(Context context, AdConfigBean.DspEngine dspEngine, DspType dspType) {
        super(context, dspEngine, dspType);
    }

    @Override
    public void loadAd() {
        drawAd = new NativeAd(ComponentHolder.getNoDisplayActivity());
        drawAd.setAdUnit(adUnitId);
        drawAd.setAdType(dspEngine.getAd_type());
        drawAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                MobiDrawAdapter.this.onAdLoaded(MobiDrawAdapter.this);
            }

            @Override
            public void onError(String error) {
                onADError(error);
            }

            @Override
            public void onShow(View adView) {
                onADShow();
            }

            @Override
            public void onClose() {
                onADFinish(false);
            }

            @Override
            public void onAdClicked() {
                onADClick();
            }
        });
        drawAd.load();
    }

    @Override
    public void showAd(ViewGroup container) {
        if (drawAd != null && container != null) {
            drawAd.show(container);
        }
    }
}
