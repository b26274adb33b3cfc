/*
 * Starts a native ad load for a slot with the given ad parameters. When the main-thread helper is
 * initialized, the loader is created and started on the main handler; otherwise the call only logs
 * and returns.
 */
package mobi.melvono.mediation;

import com.zendeza.mediation.AdParam;
import com.zendeza.mediation.base.L;
import com.zendeza.mediation.nativer.NativeLoadListener;

import app.ads.MainThreadHelper;
import app.ads.MediationNativeAdLoader;

public class ZytNativeAd {
  public static void loadAd(final String slotId, final AdParam adParam, final NativeLoadListener nativeLoadListener) {
    if (!MainThreadHelper.isInitialized()) {
      L.d("AdCoreManager not init or init failed");
      return;
    }
    MainThreadHelper.MAIN_HANDLER.post(new Runnable() {
      @Override
      public void run() {
        MediationNativeAdLoader.create(slotId, adParam, nativeLoadListener).load();
      }
    });
  }
}
