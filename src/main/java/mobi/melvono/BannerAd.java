package mobi.melvono;

import com.zendeza.mediation.BannerAdListener;
import com.zendeza.mediation.base.L;

import app.ads.BannerAdLoader;
import app.ads.MainThreadHelper;

/**
 * Banner ads of the legacy API; loads only once the SDK has started.
 */
public class BannerAd {

    public static void loadAd(final String slotId, final BannerAdListener listener) {
        if (!MainThreadHelper.isInitialized()) {
            L.d("ZYTMediationSDK not init or init failed");
            return;
        }
        MainThreadHelper.MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                BannerAdLoader.create(slotId, listener).load();
            }
        });
    }
}
