/*
 * Offers static load, readiness and show calls for interstitial slots, and each does nothing until
 * MainThreadHelper reports that the SDK has started. loadAd posts a request to the main handler
 * with a wrapping listener. That listener caches each loaded response in InterstitialCache under
 * the slot before passing it on. isReady checks the cache, and show takes the cached response,
 * shows it on the main thread and then removes it, so a slot must load again before its next show.
 */
package mobi.melvono;

import com.zendeza.mediation.InterstitialAdListener;
import com.zendeza.mediation.InterstitialAdResponse;
import com.zendeza.mediation.base.L;

import app.ads.InterstitialCache;
import app.ads.InterstitialShowRequest;
import app.ads.MainThreadHelper;

/**
 * Interstitial ads of the legacy API: a loaded ad is kept for its slot until it is shown, once.
 * Nothing happens before the SDK has started.
 */
public class InterstitialAd {

    public static void loadAd(final String slotId, final InterstitialAdListener listener) {
        if (!MainThreadHelper.isInitialized()) {
            L.d("ZYTMediationSDK not init or init failed");
            return;
        }
        MainThreadHelper.MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // Clicks, closes and errors are forwarded unchanged. Only onAdLoaded adds the
                // caching step, and it caches first, so isReady is already true inside the app's
                // callback.
                InterstitialShowRequest.create(slotId, new InterstitialAdListener() {
                    @Override
                    public void onAdLoaded(String id, InterstitialAdResponse response) {
                        // The key is the slotId given to loadAd, not the id the callback reports,
                        // because isReady and show look it up by that slot.
                        InterstitialCache.getInstance().put(slotId, response);
                        listener.onAdLoaded(id, response);
                    }

                    @Override
                    public void onAdClicked(String id) {
                        listener.onAdClicked(id);
                    }

                    @Override
                    public void onAdClosed(String id) {
                        listener.onAdClosed(id);
                    }

                    @Override
                    public void onError(String id, String msg) {
                        listener.onError(id, msg);
                    }
                }).load();
            }
        });
    }

    public static boolean isReady(String slotId) {
        return MainThreadHelper.isInitialized() && InterstitialCache.getInstance().get(slotId) != null;
    }

    public static void show(final String slotId) {
        if (!MainThreadHelper.isInitialized()) {
            L.d("ZYTMediationSDK not init or init failed");
            return;
        }
        // The lookup runs on the calling thread before anything is posted, so a slot with nothing
        // cached returns at once.
        final InterstitialAdResponse response = InterstitialCache.getInstance().get(slotId);
        if (response == null) {
            return;
        }
        MainThreadHelper.MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                response.show();
                // The response is removed only after show() returns, so the slot still reads as
                // ready until this posted task has run.
                InterstitialCache.getInstance().remove(slotId);
            }
        });
    }
}
