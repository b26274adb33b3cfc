package com.zendeza.mediation;

/**
 * The app's listener of a Banner ad: loaded, clicked, closed, or the error.
 */
public interface BannerAdListener extends OnErrorListener {
    void onAdLoaded(String adUnitId, BannerAdResponse response);

    void onAdClicked(String adUnitId);

    void onAdClosed(String adUnitId);
}
