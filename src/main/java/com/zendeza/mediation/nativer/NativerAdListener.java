/*
 * Load callback for native ads, with one success hook for the plain response and one for the
 * mediation response.
 */
package com.zendeza.mediation.nativer;

import com.zendeza.mediation.NativerAdResponse;

import app.ads.AdCallback;

public interface NativerAdListener extends AdCallback {

    void onAdLoaded(NativerAdResponse nativerAdResponse);

    void onAdLoadedN(MediationNativerAdResponse mediationAdResponse);
}
