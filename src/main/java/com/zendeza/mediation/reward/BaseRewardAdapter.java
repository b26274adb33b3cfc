/*
 * Base for rewarded-video adapters, driving one ad from request to finish. loadAd(String) stores
 * the unit id, checks that the ad platform is initialized, then calls the subclass's loadAd().
 * Subclasses report results through onADLoaded or onADError, and report playback through onADShow,
 * onADClick and onADFinish. Load-side events go to adLoadListener and show-side events go to
 * adShowListener. Every one except onADRequest is delivered on the main thread. A successful load
 * stamps an expiry time that isExpired checks.
 */
package com.zendeza.mediation.reward;

import android.content.Context;
import android.os.Looper;

import com.zendeza.med.internal.reward.RewardAdLoadListener;
import com.zendeza.mediation.AdParam;
import com.zendeza.mediation.RewardAdResponse;
import com.zendeza.mediation.RewardAdShowListener;
import com.zendeza.mediation.base.AdPlatformManager;
import com.zendeza.mediation.base.L;
import com.zendeza.mediation.base.PlatfromInitialized;
import com.zendeza.mediation.bean.AdConfigBean;

import app.ads.MainThreadHelper;

import java.util.Locale;

public abstract class BaseRewardAdapter implements RewardAdResponse, RewardAdapter<RewardAdLoadListener> {
    /**
     * Fallback lifetime of 30 minutes, which is 1,800,000 ms. It applies when there is no engine
     * config or the config gives a lifetime of zero or less.
     */
    public static final long DEFAULT_LIFE_TIME = 30 * 60 * 1000;
    public Context mContext;
    public RewardAdLoadListener adLoadListener;
    public RewardAdShowListener adShowListener;
    public AdParam adParam;
    public AdConfigBean.DspEngine mDspEngine;
    /**
     * Unit id from the most recent loadAd(String); each show-side callback reports this value.
     */
    public String mSlotId;
    /**
     * Absolute expiry time in epoch milliseconds, set by each onADLoaded. It stays 0 until the
     * first load, so isExpired is true before anything has loaded.
     */
    public long adExpiredTime = 0;

    public BaseRewardAdapter(Context context, AdConfigBean.DspEngine config) {
        mContext = context;
        mDspEngine = config;
    }

    public AdConfigBean.DspEngine getAdEngineConfig() {
        return mDspEngine;
    }

    /**
     * Network-specific request. loadAd(String) calls it only after the platform reports successful
     * init, and turns any exception it throws into an error callback.
     */
    public abstract void loadAd();

    @Override
    public void loadAd(String adUnitId) {
        // Stored before any request so that later show callbacks can report which unit they belong
        // to.
        mSlotId = adUnitId;
        PlatfromInitialized platfromInitialized = getPlatformInitialized();
        // A null init manager is treated the same as a failed init: no request is made and the
        // listener gets "Not Initialized".
        if (platfromInitialized != null && platfromInitialized.isInitSuccess()) {
            // The request event fires before the subclass load starts, and it fires even if that
            // load then throws.
            onADRequest();
            try {
                loadAd();
            } catch (Exception e) {
                // Synchronous failures are reported as code -100. For example, an exception with
                // message "timeout" becomes "Ad code[-100] msg[timeout]". Locale.US keeps the
                // formatting independent of the device locale.
                onADError(String.format(Locale.US, "Ad code[-100] msg[%s]", e.getLocalizedMessage()));
            }
        } else {
            onADError("Not Initialized");
        }
    }

    /**
     * Looks up the platform's init manager using the platform of this adapter's DSP type.
     */
    public PlatfromInitialized getPlatformInitialized() {
        return AdPlatformManager.getPlatfromInitialized(getDspType().getPlatform());
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public boolean isExpired() {
        // True once the current time passes the stamp set by onADLoaded, and always true before
        // the first load.
        return System.currentTimeMillis() > adExpiredTime;
    }

    public long getLifetime() {
        // A config lifetime of 0 or less falls back to the default. For example, -1 gives
        // 1,800,000 ms, while 600,000 is kept as is.
        long lifetime = mDspEngine != null ? mDspEngine.getLifetime() : DEFAULT_LIFE_TIME;
        return lifetime > 0 ? lifetime : DEFAULT_LIFE_TIME;
    }

    @Override
    public void setAdLoadListener(RewardAdLoadListener adLoadListener) {
        this.adLoadListener = adLoadListener;
    }

    public void setAdShowListener(RewardAdShowListener adShowListener) {
        this.adShowListener = adShowListener;
    }

    public void setParam(AdParam param) {
        this.adParam = param;
    }

    /**
     * Delivered on the main thread: the listener is called directly when already there, otherwise
     * the call is posted through MainThreadHelper.
     */
    public void onADError(String msg) {
        if (adLoadListener != null) {
            if (isMainThread()) {
                adLoadListener.onADError(msg);
            } else {
                MainThreadHelper.post(new Runnable() {
                    @Override
                    public void run() {
                        adLoadListener.onADError(msg);
                    }
                });
            }
        } else {
            L.e("onADError adLifecycleListener is null");
        }
    }

    /**
     * Unlike the other callbacks, this one runs on the caller's thread without posting.
     */
    public void onADRequest() {
        if (adLoadListener != null) {
            adLoadListener.onADRequest();
        } else {
            L.e("onADRequest adLifecycleListener is null");
        }
    }

    public void onADLoaded(RewardAdResponse response) {
        // Expiry is stamped before the listener is notified, so a listener checking isExpired sees
        // the new window. A load at time T with the default lifetime expires at T + 1,800,000.
        long lifetime = getLifetime();
        adExpiredTime = System.currentTimeMillis() + lifetime;
        if (adLoadListener != null) {
            if (isMainThread()) {
                adLoadListener.onADLoaded(response);
            } else {
                MainThreadHelper.post(new Runnable() {
                    @Override
                    public void run() {
                        adLoadListener.onADLoaded(response);
                    }
                });
            }
        } else {
            L.e("onADLoaded adLifecycleListener is null");
        }
    }

    public void onADShow() {
        // Show-side callbacks use adShowListener, which setAdShowListener must supply; without it
        // they are only logged.
        if (adShowListener != null) {
            if (isMainThread()) {
                adShowListener.onADShow(mSlotId);
            } else {
                MainThreadHelper.post(new Runnable() {
                    @Override
                    public void run() {
                        adShowListener.onADShow(mSlotId);
                    }
                });
            }
        } else {
            L.e("onADShow adLifecycleListener is null");
        }
    }

    public void onADClick() {
        if (adShowListener != null) {
            if (isMainThread()) {
                adShowListener.onADClick(mSlotId);
            } else {
                MainThreadHelper.post(new Runnable() {
                    @Override
                    public void run() {
                        adShowListener.onADClick(mSlotId);
                    }
                });
            }
        } else {
            L.e("onADClick adLifecycleListener is null");
        }
    }

    public void onADFinish(final boolean rewardVerify) {
        // rewardVerify is passed through unchanged, together with the slot id from the last load.
        if (adShowListener != null) {
            if (isMainThread()) {
                adShowListener.onADFinish(mSlotId, rewardVerify);
            } else {
                MainThreadHelper.post(new Runnable() {
                    @Override
                    public void run() {
                        adShowListener.onADFinish(mSlotId, rewardVerify);
                    }
                });
            }
        } else {
            L.e("onADFinish adLifecycleListener is null");
        }
    }

    /**
     * Compares the current thread's Looper with the main Looper. A thread without a Looper gets
     * null and so counts as not main.
     */
    public boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
