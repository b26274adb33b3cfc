// Stand-in for the Baidu ad SDK (closed): the listener of its interstitial loader.
package adsdk;

public interface InterstitialAdLoaderListener {
    void onAdReady();

    void onAdPresent();

    void onAdClick(InterstitialAdLoader loader);

    void onAdFailed(String reason);

    void onAdDismissed();
}
