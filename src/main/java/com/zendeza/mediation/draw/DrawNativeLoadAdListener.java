/*
 * Draw ad load callback: the slot id and its response, plus OnErrorListener.
 */
package com.zendeza.mediation.draw;

import com.zendeza.mediation.OnErrorListener;

public interface DrawNativeLoadAdListener extends OnErrorListener {
    void onAdLoaded(String slotId, MediationDrawAdResponse response);
}
