/*
 * A loaded splash ad, shown by placing it into a given container.
 */
package com.zendeza.mediation;

import android.view.ViewGroup;

public interface SplashAdResponse {
    void show(ViewGroup container);
}
