/*
 * Adapter typed by DspType, loading by unit id, reporting to an L listener.
 */
package com.zendeza.mediation.reward;

import com.zendeza.mediation.bean.DspType;

public interface RewardAdapter<L> {
    DspType getDspType();

    void loadAd(String adUnitId);

    void setAdLoadListener(L listener);
}
