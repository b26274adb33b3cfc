package mobi.melvono.mediation;

import com.zendeza.mediation.MediationAdShowListener;
import com.zendeza.mediation.OnErrorListener;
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
  /**
   * True only while a loaded response is cached under this slot id and has not yet been shown.
   */
  public static boolean isReady(String str) {
    if (!MainThreadHelper.isInitialized()) {
      L.d("ZYTMediationSDK not init or init failed");
      return false;
    } else {
      return InterstitialResponseCache.getInstance().get(str) != null ? true : false;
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
        InterstitialLoadRequest.create(slotId, new MediationInterstitialAdLoadListener() {
          @Override
          public void onAdLoaded(String str, MediationInterstitialAdResponse mediationInterstitialAdResponse) {
            // Cached under the caller's slotId, not the id passed back to the callback, so isReady
            // and show must use the same id that was given to loadAd.
            InterstitialResponseCache.getInstance().put(slotId, mediationInterstitialAdResponse);
            MediationInterstitialAdLoadListener listener = mediationInterstitialAdLoadListener;
            if (listener != null) {
              listener.onAdLoaded(str, mediationInterstitialAdResponse);
            }
          }

          @Override
          public void onError(String str, String str2) {
            OnErrorListener onErrorListener = mediationInterstitialAdLoadListener;
            if (onErrorListener != null) {
              onErrorListener.onError(str, str2);
            }
          }
        }).load();
      }
    });
  }

  public static void show(final String str, final MediationAdShowListener mediationAdShowListener) {
    if (!MainThreadHelper.isInitialized()) {
      L.d("ZYTMediationSDK not init or init failed");
      return;
    }
    // Looked up on the calling thread. When nothing is cached, show returns without ever calling
    // the listener.
    final MediationInterstitialAdResponse mediationInterstitialAdResponse = InterstitialResponseCache.getInstance().get(str);
    if (mediationInterstitialAdResponse == null) {
      return;
    }
    MainThreadHelper.MAIN_HANDLER.post(new Runnable() {
      @Override
      public void run() {
        mediationInterstitialAdResponse.show(mediationAdShowListener);
        // Removed after showing, so each loaded ad shows once. Showing again needs another loadAd.
        InterstitialResponseCache.getInstance().remove(str);
      }
    });
  }
}
