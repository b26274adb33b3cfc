/*
 * Load callback for draw ads that delivers the result in two response forms.
 */
package com.zendeza.mediation.draw;

import com.zendeza.mediation.DrawAdResponse;

import app.ads.AdCallback;

public interface DrawAdListener extends AdCallback {
    void onAdLoaded(DrawAdResponse response);

    void onAdLoadedN(MediationDrawAdResponse response);
}
