package app.ads;

import android.content.Context;

import com.zendeza.mediation.MediationAdShowListener;
import com.zendeza.mediation.base.AdAdapter;
import com.zendeza.mediation.base.AdPlatformManager;
import com.zendeza.mediation.base.L;
import com.zendeza.mediation.base.PlatfromInitialized;
import com.zendeza.mediation.bean.AdConfigBean;
import com.zendeza.mediation.bean.DspType;

import java.util.Locale;

/**
 * Base adapter that passes every lifecycle event first to the optional show listener, then to the
 * load listener. A missing load listener is only logged.
 */
public abstract class AbstractAdAdapter<K, V extends AdCallback> implements AdCallback, AdAdapter<K, V> {
    public static final long DEFAULT_LIFE_TIME = 1800000;
    public V adLoadListener;
    public long adExpiredTime = 0;
    public K adParam;
    public String adUnitId;
    public MediationAdShowListener adShowListener;
    public Context context;
    public AdConfigBean.DspEngine dspEngine;
    public DspType dspType;

    public abstract void loadAd();

    /**
     * dspEngine must not be null here, because the ad unit id is read from it at once.
     */
    public AbstractAdAdapter(Context context2, AdConfigBean.DspEngine dspEngine2, DspType dspType2) {
        this.context = context2;
        this.dspEngine = dspEngine2;
        this.dspType = dspType2;
        this.adUnitId = dspEngine2.getAdUnitId();
    }

    @Override // com.zendeza.mediation.base.AdAdapter
    public DspType getDspType() {
        return this.dspType;
    }

    /**
     * Falls back to DEFAULT_LIFE_TIME only if dspEngine has been set to null after construction.
     */
    @Override // com.zendeza.mediation.base.AdAdapter
    public long getLifeTime() {
        AdConfigBean.DspEngine dspEngine2 = this.dspEngine;
        return dspEngine2 == null ? DEFAULT_LIFE_TIME : dspEngine2.getLifetime();
    }

    @Override // com.zendeza.mediation.base.AdAdapter
    public void setCallback(V v) {
        this.adLoadListener = v;
    }

    public void setAdShowListener(MediationAdShowListener mediationAdShowListener) {
        this.adShowListener = mediationAdShowListener;
    }

    public PlatfromInitialized getPlatformInitialized() {
        return AdPlatformManager.getPlatfromInitialized(this.dspType.getPlatform());
    }

    @Override // com.zendeza.mediation.base.AdAdapter
    public void load() {
        // The request event fires before the init check, so every attempt is counted as a request,
        // even one that then fails as not initialized.
        onADRequest();
        PlatfromInitialized platformInitialized = getPlatformInitialized();
        if (platformInitialized == null || !platformInitialized.isInitSuccess()) {
            onADError("Not Initialized");
            return;
        }
        // Exceptions from the platform load become an error callback with code -100 instead of
        // reaching the caller.
        try {
            loadAd();
        } catch (Exception e) {
            onADError(String.format(Locale.US, "Ad code[-100] msg[%s]", e.getLocalizedMessage()));
        }
    }

    @Override // com.zendeza.mediation.base.AdAdapter
    public void setParam(K k) {
        this.adParam = k;
    }

    @Override
    public void onADRequest() {
        V v = this.adLoadListener;
        if (v != null) {
            v.onADRequest();
        } else {
            L.e("onADRequest adLifecycleListener is null");
        }
    }

    @Override
    public void onADShow() {
        MediationAdShowListener mediationAdShowListener = this.adShowListener;
        if (mediationAdShowListener != null) {
            mediationAdShowListener.onAdShow(this.adUnitId);
        }
        V v = this.adLoadListener;
        if (v != null) {
            v.onADShow();
        } else {
            L.e("onADShow adLifecycleListener is null");
        }
    }

    @Override
    public void onADError(String str) {
        V v = this.adLoadListener;
        if (v != null) {
            v.onADError(str);
        } else {
            L.e("onADError adLifecycleListener is null");
        }
    }

    @Override
    public void onADClick() {
        MediationAdShowListener mediationAdShowListener = this.adShowListener;
        if (mediationAdShowListener != null) {
            mediationAdShowListener.onAdClicked(this.adUnitId);
        }
        V v = this.adLoadListener;
        if (v != null) {
            v.onADClick();
        } else {
            L.e("onADClick adLifecycleListener is null");
        }
    }

    @Override
    public void onADFinish(boolean z) {
        MediationAdShowListener mediationAdShowListener = this.adShowListener;
        if (mediationAdShowListener != null) {
            mediationAdShowListener.onClose(this.adUnitId);
        }
        V v = this.adLoadListener;
        if (v != null) {
            v.onADFinish(z);
        } else {
            L.e("onADFinish adLifecycleListener is null");
        }
    }
}
