/*
 * Base for ad-network adapters: load() checks through AdPlatformManager that the engine's platform
 * initialized, then calls the subclass's loadAd(). The adapter is itself an AdCallback, so a
 * subclass reports events by calling its own onAD* methods. Those forward to the listener set by
 * setCallback and, for show, click and finish, first to adShowListener with this adapter's unit
 * id.
 */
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

public abstract class AbstractAdAdapter<K, V extends AdCallback> implements AdCallback, AdAdapter<K, V> {
    /**
     * Returned by getLifeTime() when the public dspEngine field is null.
     */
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
     * dspEngine must be non-null here, since its unit id is read at once.
     */
    public AbstractAdAdapter(Context context, AdConfigBean.DspEngine dspEngine, DspType dspType) {
        this.context = context;
        this.dspEngine = dspEngine;
        this.dspType = dspType;
        this.adUnitId = dspEngine.getAdUnitId();
    }

    @Override
    public DspType getDspType() {
        return this.dspType;
    }

    @Override
    public long getLifeTime() {
        return dspEngine == null ? DEFAULT_LIFE_TIME : dspEngine.getLifetime();
    }

    @Override
    public void setCallback(V listener) {
        this.adLoadListener = listener;
    }

    public void setAdShowListener(MediationAdShowListener mediationAdShowListener) {
        this.adShowListener = mediationAdShowListener;
    }

    public PlatfromInitialized getPlatformInitialized() {
        return AdPlatformManager.getPlatfromInitialized(this.dspType.getPlatform());
    }

    @Override
    public void load() {
        // The request event fires before the init check. An uninitialized platform therefore gives
        // onADRequest then onADError("Not Initialized"), and loadAd() is not called.
        onADRequest();
        PlatfromInitialized platformInitialized = getPlatformInitialized();
        if (platformInitialized == null || !platformInitialized.isInitSuccess()) {
            onADError("Not Initialized");
            return;
        }
        // An exception thrown by loadAd() becomes an error event instead of propagating; a message
        // "boom" is reported as Ad code[-100] msg[boom], formatted with Locale.US whatever the
        // device locale.
        try {
            loadAd();
        } catch (Exception e) {
            onADError(String.format(Locale.US, "Ad code[-100] msg[%s]", e.getLocalizedMessage()));
        }
    }

    @Override
    public void setParam(K param) {
        this.adParam = param;
    }

    @Override
    public void onADRequest() {
        // Without a load listener the event goes to L.e instead and nothing else happens; the
        // other callbacks follow the same pattern.
        if (adLoadListener != null) {
            adLoadListener.onADRequest();
        } else {
            L.e("onADRequest adLifecycleListener is null");
        }
    }

    @Override
    public void onADShow() {
        if (adShowListener != null) {
            adShowListener.onAdShow(this.adUnitId);
        }
        if (adLoadListener != null) {
            adLoadListener.onADShow();
        } else {
            L.e("onADShow adLifecycleListener is null");
        }
    }

    @Override
    public void onADError(String error) {
        if (adLoadListener != null) {
            adLoadListener.onADError(error);
        } else {
            L.e("onADError adLifecycleListener is null");
        }
    }

    @Override
    public void onADClick() {
        if (adShowListener != null) {
            adShowListener.onAdClicked(this.adUnitId);
        }
        if (adLoadListener != null) {
            adLoadListener.onADClick();
        } else {
            L.e("onADClick adLifecycleListener is null");
        }
    }

    @Override
    public void onADFinish(boolean complete) {
        // The show listener's onClose gets only the unit id, not the complete flag.
        if (adShowListener != null) {
            adShowListener.onClose(this.adUnitId);
        }
        if (adLoadListener != null) {
            adLoadListener.onADFinish(complete);
        } else {
            L.e("onADFinish adLifecycleListener is null");
        }
    }
}
