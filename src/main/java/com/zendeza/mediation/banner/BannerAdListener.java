/*
 * Banner load callback with two success notices: one for the plain response, one for the mediated
 * response.
 */
package com.zendeza.mediation.banner;

import com.zendeza.mediation.BannerAdResponse;

import app.ads.AdCallback;

/**
 * 重新定义告诉 实际加载结果的listener
 */
public interface BannerAdListener extends AdCallback {

    /**
     * 这是原始的广告加载完成
     */
    void onAdLoaded(BannerAdResponse ad);

    void onAdLoadedN(MediationBannerAdResponse ad);

}
