/*
 * A loaded interstitial, shown with a listener and no container.
 */
package com.zendeza.mediation.inter;

import com.zendeza.mediation.MediationAdShowListener;

public interface MediationInterstitialAdResponse {
    void show(MediationAdShowListener listener);
}
