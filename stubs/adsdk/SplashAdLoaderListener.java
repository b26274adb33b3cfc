// Stand-in for the Baidu ad SDK (closed): the listener of its splash loader.
package adsdk;

public interface SplashAdLoaderListener {
    void onAdPresent();

    void onLpClosed();

    void onAdClick();

    void onAdDismissed();

    void onAdFailed(String reason);
}
