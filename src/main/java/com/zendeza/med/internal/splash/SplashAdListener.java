package com.zendeza.med.internal.splash;

import com.zendeza.mediation.OnErrorListener;
import com.zendeza.mediation.SplashAdResponse;

/**
 * The app's listener of a splash ad it shows itself; onError gives the code and the message.
 */
public interface SplashAdListener extends OnErrorListener {
    void onAdLoaded(SplashAdResponse response);

    void onAdClicked();

    void onAdDismiss();

    void onAdShow();
}
