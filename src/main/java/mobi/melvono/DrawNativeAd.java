/*
 * Deprecated entry point that creates a draw-native adapter for a slot and loads it immediately.
 */
package mobi.melvono;

import com.zendeza.mediation.DrawNativeAdListener;

import app.ads.DrawNativeAdapter;

@Deprecated
public class DrawNativeAd {

    public static void loadAd(String slotId, DrawNativeAdListener listener) {
        DrawNativeAdapter.create(slotId, listener).load();
    }

}
