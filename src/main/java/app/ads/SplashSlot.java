/*
 * Loads and shows a splash ad through one mediation engine at a time. createAdapter builds an
 * adapter and gives it the slot's adParam. loadAd either replays a cached response or starts the
 * adapter behind a timed SplashLoadReporter, and both errors and timeouts go to failOver. A fill
 * passes through keepLateFill before it reaches the slot listener. Each factory method builds that
 * listener as a SplashAdListener: one shows the ad in a container as soon as it loads, and the
 * other only forwards events. release runs the base release at most once.
 */
package app.ads;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zendeza.med.internal.splash.SplashAdListener;
import com.zendeza.mediation.AdParam;
import com.zendeza.mediation.SplashAdResponse;
import com.zendeza.mediation.base.AdAdapter;
import com.zendeza.mediation.bean.AdConfigBean;
import com.zendeza.mediation.splash.SplashAdapter;
import com.zendeza.mediation.splash.SplashLoadListener;
import com.zendeza.mediation.splash.SplashLoadTimeoutListener;

import mobi.melvono.base.SplashListener;

public class SplashSlot extends AdLoaderBase {
    /**
     * Parameters given to each new adapter and to cached responses that are adapters; both
     * factories set this field.
     */
    public AdParam adParam;
    /**
     * Volatile so that a release on one thread is seen by other threads; it keeps release from
     * repeating the base release.
     */
    public volatile boolean released = false;

    @Override
    public String getAdType() {
        return "splash";
    }

    public AdAdapter<AdParam, SplashLoadListener> createAdapter(
            Context context, String appId, AdConfigBean.DspEngine engine) {
        AdAdapter<AdParam, SplashLoadListener> adapter = SplashAdapterRegistry.create(context, appId, engine);
        // The adapter copies adParam when it is built, so adParam must be set before createAdapter
        // runs. Both factory methods set it before returning the slot.
        if (adapter != null) {
            adapter.setParam(this.adParam);
        }
        return adapter;
    }

    /**
     * Builds one fillListener that both the cached path and the network path report to, then picks
     * a path.
     */
    public void loadAd(@NonNull final AdAdapter<AdParam, SplashLoadListener> adapter, final String appId, final String slotId) {
        final SplashLoadTimeoutListener fillListener = new SplashLoadTimeoutListener() {
            @Override
            public void onADRequest() {

            }

            @Override
            public void onAdLoaded(SplashAdResponse response) {
                // Fill is reported and forwarded only when keepLateFill returns false. When
                // it returns true, this callback neither reports nor notifies.
                if (!keepLateFill(slotId, adapter, response, adapter.getDspType(), adapter.getLifeTime())) {
                    AdEventTracker.sendDevEventWithNetwork("ares_dev_fill", SplashSlot.this.slotId, "splash", SplashSlot.this.sessionId, adapter.getDspType().getPlatform());
                    if (SplashSlot.this.listener != null) {
                        ((SplashAdListener) SplashSlot.this.listener).onAdLoaded(response);
                    }
                }
            }

            @Override
            public void onTimeout(String err) {
                // A timeout and an error are handled the same way: failOver receives the adapter
                // that failed.
                failOver(adapter);
            }

            @Override
            public void onADError(String err) {
                failOver(adapter);
            }

            @Override
            public void onADShow() {
                // The inherited markShown runs before the slot listener hears about the show.
                markShown();
                ((SplashAdListener) SplashSlot.this.listener).onAdShow();
            }

            @Override
            public void onADClick() {
                ((SplashAdListener) SplashSlot.this.listener).onAdClicked();
            }

            @Override
            public void onADFinish(boolean isTimeout) {
                ((SplashAdListener) SplashSlot.this.listener).onAdDismiss();
            }
        };
        // A cached response is delivered directly; otherwise the adapter loads a new one
        SplashAdResponse response = getCachedAd(slotId, SplashAdResponse.class);
        // A cached response that is also a SplashAdapter gets this slot's adParam and an untimed
        // SplashLoadReporter, so its later show, click and finish events are logged and reach
        // fillListener. A response that is not an adapter gets no such callback. The fill itself
        // goes straight to fillListener rather than through the reporter, so the reporter's fill
        // event is not sent for it; a get-cache event is sent instead.
        if (response != null) {
            if (response instanceof SplashAdapter) {
                SplashAdapter adapterResponse = (SplashAdapter) response;
                adapterResponse.setParam(this.adParam);
                adapterResponse.setCallback(SplashLoadReporter.createWithoutTimeout(this.slotId, slotId, adapter.getDspType(), this.sessionId, fillListener));
            }
            AdEventTracker.sendGetCache(this.sessionId, adapter.getDspType().getPlatform(), getAdType(), this.slotId, slotId, "get cache");
            fillListener.onAdLoaded(response);
        } else {
            // Only a fresh load is timed, using this.timeout. fillListener is both the reporter's
            // callback and its timeout listener.
            adapter.setCallback(SplashLoadReporter.create(this.slotId, slotId, adapter.getDspType(), this.timeout, this.sessionId, fillListener));
            adapter.load();
        }
    }

    @Override
    public void loadAdapter(@NonNull Object adapter, String appId, String slotId) {
        // The cast is unchecked. The adapter must be one returned by createAdapter.
        loadAd((AdAdapter<AdParam, SplashLoadListener>) adapter, appId, slotId);
    }

    /**
     * The wrapper shows the response in container as soon as it loads, and reports onAdShow to the
     * caller as onAdLoadedAndShow. A null listener only drops the caller's notices; the ad is
     * still shown.
     */
    public static SplashSlot createAndShow(final String slotId, final ViewGroup container, AdParam adParam, final SplashListener listener) {
        SplashAdListener splashAdListener = new SplashAdListener() {
            @Override
            public void onAdLoaded(SplashAdResponse response) {
                response.show(container);
            }

            @Override
            public void onAdClicked() {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onAdDismiss() {
                if (listener != null) {
                    listener.onAdDismiss();
                }
            }

            @Override
            public void onAdShow() {
                if (listener != null) {
                    listener.onAdLoadedAndShow();
                }
            }

            @Override
            public void onError(String errorCode, String msg) {
                if (listener != null) {
                    listener.onError(errorCode, msg);
                }
            }
        };
        SplashSlot slot = new SplashSlot();
        slot.setSlotId(slotId);
        slot.adParam = adParam;
        slot.setListener(splashAdListener);
        return slot;
    }

    /**
     * Every event is forwarded unchanged to listener, and nothing happens when listener is null,
     * not even on load. The caller must show the response itself.
     */
    public static SplashSlot createWithListener(String slotId, AdParam param, SplashAdListener listener) {
        SplashAdListener splashAdListener = new SplashAdListener() {
            @Override
            public void onAdLoaded(SplashAdResponse response) {
                if (listener != null) {
                    listener.onAdLoaded(response);
                }
            }

            @Override
            public void onAdClicked() {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onAdDismiss() {
                if (listener != null) {
                    listener.onAdDismiss();
                }
            }

            @Override
            public void onAdShow() {
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onError(String errorCode, String msg) {
                if (listener != null) {
                    listener.onError(errorCode, msg);
                }
            }
        };
        SplashSlot slot = new SplashSlot();
        slot.adParam = param;
        slot.setSlotId(slotId);
        slot.setListener(splashAdListener);
        return slot;
    }

    @Override
    public void release() {
        if (!this.released) {
            this.released = true;
            super.release();
        }
    }
}
