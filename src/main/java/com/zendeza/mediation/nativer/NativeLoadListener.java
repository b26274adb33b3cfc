/*
 * Native load callback: the slot id and its response, plus OnErrorListener.
 */
package com.zendeza.mediation.nativer;

import com.zendeza.mediation.OnErrorListener;

public interface NativeLoadListener extends OnErrorListener {
    void onAdLoaded(String slotId, MediationNativerAdResponse response);
}
