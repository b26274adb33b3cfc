/*
 * Loads, checks and shows interstitial ads per slot through a shared response cache. loadAd posts
 * a load request to the main handler and, on success, stores the response under the slot id before
 * forwarding it to the caller. isReady reports whether a cached response exists for the slot. show
 * reads that response, then displays and evicts it on the main handler, so it only acts after a
 * successful load for the same slot id. Every entry point first checks that the main-thread helper
 * is initialized.
 */
package mobi.melvono.mediation;

import com.zendeza.mediation.MediationAdShowListener;
import com.zendeza.mediation.base.L;
import com.zendeza.mediation.inter.MediationInterstitialAdLoadListener;
import com.zendeza.mediation.inter.MediationInterstitialAdResponse;

import app.ads.InterstitialLoadRequest;
import app.ads.InterstitialResponseCache;
import app.ads.MainThreadHelper;

/**
 * 插页广告
 */
public class ZytInterstitialAd {
  public static boolean isReady(String slotId) {
    if (!MainThreadHelper.isInitialized()) {
      L.d("ZYTMediationSDK not init or init failed");
      return false;
    } else {
      return InterstitialResponseCache.getInstance().get(slotId) != null;
    }
  }

  public static void loadAd(String slotId, MediationInterstitialAdLoadListener mediationInterstitialAdLoadListener) {
    if (!MainThreadHelper.isInitialized()) {
      L.d("ZYTMediationSDK not init or init failed");
      return;
    }
    MainThreadHelper.MAIN_HANDLER.post(new Runnable() {
      @Override
      public void run() {
        // The wrapper listener caches the response before notifying the caller, so a caller that
        // calls isReady or show from inside onAdLoaded already sees it; a null caller listener is
        // tolerated in both callbacks.
        InterstitialLoadRequest.create(slotId, new MediationInterstitialAdLoadListener() {
          @Override
          public void onAdLoaded(String id, MediationInterstitialAdResponse response) {
            InterstitialResponseCache.getInstance().put(slotId, response);
            if (mediationInterstitialAdLoadListener != null) {
              mediationInterstitialAdLoadListener.onAdLoaded(id, response);
            }
          }

          @Override
          public void onError(String id, String msg) {
            if (mediationInterstitialAdLoadListener != null) {
              mediationInterstitialAdLoadListener.onError(id, msg);
            }
          }
        }).load();
      }
    });
  }

  public static void show(final String slotId, final MediationAdShowListener mediationAdShowListener) {
    if (!MainThreadHelper.isInitialized()) {
      L.d("ZYTMediationSDK not init or init failed");
      return;
    }
    final MediationInterstitialAdResponse mediationInterstitialAdResponse = InterstitialResponseCache.getInstance().get(slotId);
    // Without a cached response for this slot the call returns silently, and the show listener is
    // never notified.
    if (mediationInterstitialAdResponse == null) {
      return;
    }
    MainThreadHelper.MAIN_HANDLER.post(new Runnable() {
      @Override
      public void run() {
        // The response is read on the calling thread but shown and evicted on the main handler;
        // because removal follows show, isReady keeps returning true until the posted task runs.
        mediationInterstitialAdResponse.show(mediationAdShowListener);
        InterstitialResponseCache.getInstance().remove(slotId);
      }
    });
  }
}
