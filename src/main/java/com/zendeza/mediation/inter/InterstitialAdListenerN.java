/*
 * Single-method callback that delivers a loaded interstitial as a mediation response.
 */
package com.zendeza.mediation.inter;

public interface InterstitialAdListenerN {
    void onAdLoaded(MediationInterstitialAdResponse interstitialAdResponse);
}
