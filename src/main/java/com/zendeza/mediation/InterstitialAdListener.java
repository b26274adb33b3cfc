package com.zendeza.mediation;

/**
 * The app's listener of a Interstitial ad: loaded, clicked, closed, or the error.
 */
public interface InterstitialAdListener extends OnErrorListener {
    void onAdLoaded(String adUnitId, InterstitialAdResponse response);

    void onAdClicked(String adUnitId);

    void onAdClosed(String adUnitId);
}
