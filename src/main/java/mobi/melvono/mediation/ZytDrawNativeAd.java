/*
 * Creates a draw-native load adapter for the slot and starts loading it on the calling thread,
 * with no initialization check and no thread hop.
 */
package mobi.melvono.mediation;

import com.zendeza.mediation.draw.DrawNativeLoadAdListener;

import app.ads.DrawNativeLoadAdapter;

/**
 * 信息流广告
 */
public class ZytDrawNativeAd {
  public static void loadAd(String slotId, DrawNativeLoadAdListener drawNativeLoadAdListener) {
    DrawNativeLoadAdapter.create(slotId, drawNativeLoadAdListener).load();
  }
}
