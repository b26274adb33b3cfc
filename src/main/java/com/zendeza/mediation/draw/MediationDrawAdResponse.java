/*
 * A loaded draw ad, shown into a container with a show listener.
 */
package com.zendeza.mediation.draw;

import android.view.ViewGroup;

import com.zendeza.mediation.MediationAdShowListener;

public interface MediationDrawAdResponse {
    void showAd(ViewGroup container, MediationAdShowListener listener);
}
