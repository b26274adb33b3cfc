/*
 * Reward adapter load callbacks: the request start, an error message, or the loaded response.
 */
package com.zendeza.med.internal.reward;

import com.zendeza.mediation.RewardAdResponse;

/**
 * A reward adapter's load listener.
 */
public interface RewardAdLoadListener {
    void onADRequest();

    void onADError(String error);

    void onADLoaded(RewardAdResponse response);
}
