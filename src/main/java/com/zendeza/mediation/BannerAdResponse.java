/*
 * A loaded banner: its view, or show to place it into a container.
 */
package com.zendeza.mediation;

import android.view.View;
import android.view.ViewGroup;

public interface BannerAdResponse {
    View getView();

    void show(ViewGroup container);
}
