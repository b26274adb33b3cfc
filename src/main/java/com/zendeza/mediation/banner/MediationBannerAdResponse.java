/*
 * A network's loaded banner: its DspType and view, and show into a container, reporting show,
 * click and close events.
 */
package com.zendeza.mediation.banner;

import android.view.View;
import android.view.ViewGroup;

import com.zendeza.mediation.MediationAdShowListener;
import com.zendeza.mediation.bean.DspType;

public interface MediationBannerAdResponse {
    DspType getDspType();

    View getView();

    void show(ViewGroup container, MediationAdShowListener listener);
}
