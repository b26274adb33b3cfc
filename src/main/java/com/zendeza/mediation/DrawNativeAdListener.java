package com.zendeza.mediation;

/**
 * The app's listener of a DrawNative ad: loaded, clicked, closed, or the error.
 */
public interface DrawNativeAdListener extends OnErrorListener {
    void onAdLoaded(String adUnitId, DrawAdResponse response);

    void onAdClicked(String adUnitId);

    void onAdClosed(String adUnitId);
}
