/*
 * Wraps a mediation banner response so that showing it is tracked. getDspType and getView pass
 * straight through to the delegate. show swaps the caller's listener for an AdShowListenerWrapper,
 * so click, show and close events are logged and sent, and the loader is marked shown. The stored
 * dspType feeds only the listener wrapper; getDspType reports the delegate's own type.
 */
package app.ads;

import android.view.View;
import android.view.ViewGroup;

import com.zendeza.mediation.MediationAdShowListener;
import com.zendeza.mediation.banner.MediationBannerAdResponse;
import com.zendeza.mediation.bean.DspType;

public class BannerAdWrapper implements MediationBannerAdResponse {
    public String appId;
    public String adUnitId;
    public String slotId;
    public String sourceId;
    public MediationBannerAdResponse delegate;
    public DspType dspType;
    public AdLoader adLoader;

    public static BannerAdWrapper create(String appId, String adUnitId, String slotId, DspType type, String sourceId, MediationBannerAdResponse delegate, AdLoader adLoader) {
        BannerAdWrapper biw = new BannerAdWrapper();
        biw.delegate = delegate;
        biw.appId = appId;
        biw.slotId = slotId;
        biw.adUnitId = adUnitId;
        biw.sourceId = sourceId;
        biw.dspType = type;
        biw.adLoader = adLoader;
        return biw;

    }
    @Override
    public DspType getDspType() {
        return delegate.getDspType();
    }

    @Override
    public View getView() {
        return delegate.getView();
    }

    @Override
    public void show(ViewGroup container, MediationAdShowListener listener) {
        // The wrapper receives sourceId as its appKey, which then tags every tracking event. The
        // caller's listener becomes the wrapper's delegate.
        delegate.show(container, AdShowListenerWrapper.create(appId, adUnitId, slotId, dspType, sourceId, listener,adLoader));
    }
}
