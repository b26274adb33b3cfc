/*
 * Load callback for splash ads: AdCallback plus one success hook that hands over the loaded splash
 * response.
 */
package com.zendeza.mediation.splash;

import com.zendeza.mediation.SplashAdResponse;

import app.ads.AdCallback;

public interface SplashLoadListener extends AdCallback {

    /**
     * 广告加载完成时候
     * @param splashAdResponse SplashAdResponse
     */
    void onAdLoaded(SplashAdResponse splashAdResponse);
}
