/*
 * Callbacks as a mediated ad is shown, clicked and closed, by ad unit id.
 */
package com.zendeza.mediation;

public interface MediationAdShowListener {
    void onAdShow(String adUnitId);

    void onAdClicked(String adUnitId);

    void onClose(String adUnitId);
}
