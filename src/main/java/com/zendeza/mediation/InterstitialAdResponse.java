/*
 * A loaded interstitial ad that displays itself when show is called.
 */
package com.zendeza.mediation;

public interface InterstitialAdResponse {
    void show();
}
