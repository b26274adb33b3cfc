package com.zendeza.mediation;

/**
 * The app's listener of a Nativer ad: loaded, clicked, closed, or the error.
 */
public interface NativerAdListener extends OnErrorListener {
    void onAdLoaded(String adUnitId, NativerAdResponse response);

    void onAdClicked(String adUnitId);

    void onAdClosed(String adUnitId);
}
