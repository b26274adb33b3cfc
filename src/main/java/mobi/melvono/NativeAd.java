/*
 * Deprecated native-ad entry point: loadAd hands a slot id, parameters and listener to a native
 * loader on the main thread, and AdSlot is a fluent holder for a unit id, size and view binder.
 */
package mobi.melvono;

import com.zendeza.mediation.AdParam;
import com.zendeza.mediation.NativerAdListener;
import com.zendeza.mediation.base.L;

import app.ads.MainThreadHelper;
import app.ads.NativeAdLoader;

import mobi.melvono.base.NativeAdViewBinder;

@Deprecated
public class NativeAd {
    public static AdSlot create() {
        return new AdSlot();
    }

    public static void loadAd(final String slotId, final AdParam adParam, final NativerAdListener listener) {
        // If the helper is not initialized, the request is dropped after a debug log and the
        // listener is never called.
        if (!MainThreadHelper.isInitialized()) {
            L.d("AdCoreManager not init or init failed");
            return;
        }

        // Loading is posted to the main handler, so it runs later even when loadAd is already
        // called on the main thread.
        MainThreadHelper.MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                NativeAdLoader.create(slotId, adParam, listener).load();
            }
        });
    }

    public static class AdSlot {
        public String adUnitId;
        public float width;
        public float height;
        public NativeAdViewBinder binder;

        public AdSlot setAdUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
            return this;
        }

        public AdSlot setHeight(float height) {
            this.height = height;
            return this;
        }

        public AdSlot setNativeAdViewBinder(NativeAdViewBinder binder) {
            this.binder = binder;
            return this;
        }

        public AdSlot setWidth(float width) {
            this.width = width;
            return this;
        }
    }
}
