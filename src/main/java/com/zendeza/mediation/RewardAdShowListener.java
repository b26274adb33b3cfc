/*
 * Show callbacks of a reward ad by slot id; onADFinish says whether it rewarded.
 */
package com.zendeza.mediation;

public interface RewardAdShowListener {
    void onADShow(String slotId);

    void onADClick(String slotId);

    void onADFinish(String slotId, boolean rewarded);
}
