/*
 * A loaded reward ad: whether it has expired or is ready, and showing it.
 */
package com.zendeza.mediation;

public interface RewardAdResponse {
    boolean isExpired();

    boolean isReady();

    void showAd(RewardAdShowListener listener);
}
