/*
 * Starts a banner load for a slot when the main-thread helper reports it is initialized; otherwise
 * the call only logs and returns.
 */
package mobi.melvono.mediation;

import com.zendeza.mediation.banner.BannerLoadListener;
import com.zendeza.mediation.base.L;

import app.ads.BannerSlot;
import app.ads.MainThreadHelper;

public class ZytBannerAd {
  public static void loadAd(final String slotId, final BannerLoadListener bannerLoadListener) {
    if (!MainThreadHelper.isInitialized()) {
      L.d("ZYTMediationSDK not init or init failed");
      return;
    }
    // Creation and loading are posted rather than run inline, so they happen on the main handler's
    // thread whatever thread calls loadAd.
    MainThreadHelper.MAIN_HANDLER.post(new Runnable() {
      @Override
      public void run() {
        BannerSlot.createBanner(slotId, bannerLoadListener).load();
      }
    });
  }
}
