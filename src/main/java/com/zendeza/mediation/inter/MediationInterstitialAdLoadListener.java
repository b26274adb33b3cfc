/*
 * Interstitial load callback: the slot id and its response, plus OnErrorListener.
 */
package com.zendeza.mediation.inter;

import com.zendeza.mediation.OnErrorListener;

public interface MediationInterstitialAdLoadListener extends OnErrorListener {
    void onAdLoaded(String slotId, MediationInterstitialAdResponse response);
}
