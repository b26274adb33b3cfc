/*
 * Load callback for interstitial ads: AdCallback plus two success hooks, one taking the plain
 * response and one taking the mediation response.
 */
package com.zendeza.mediation.inter;

import com.zendeza.mediation.InterstitialAdResponse;

import app.ads.AdCallback;

public interface InterstitialAdListener extends AdCallback {

    void onAdLoaded(InterstitialAdResponse interstitialAdResponse);

    void onAdLoadedN(MediationInterstitialAdResponse interstitialAdResponse);
}
