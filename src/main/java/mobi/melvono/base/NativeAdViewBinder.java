package mobi.melvono.base;

/**
 * How the app's own native ad layout is bound (NativeAd.AdSlot keeps one; nothing reads it).
 */
public class NativeAdViewBinder {
}
