/*
 * A loaded draw ad, shown by placing it into a given container.
 */
package com.zendeza.mediation;

import android.view.ViewGroup;

public interface DrawAdResponse {
    void showAd(ViewGroup container);
}
