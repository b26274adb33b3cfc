/*
 * Load listener of a reward ad: the response by placement id, or the error.
 */
package com.zendeza.mediation;

public interface RewardAdLoadListener extends OnErrorListener {
    void onLoaded(String placementId, RewardAdResponse response);
}
