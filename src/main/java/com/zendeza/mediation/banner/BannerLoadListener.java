/*
 * Banner adapter load callback: the slot's response, or the error from OnErrorListener.
 */
package com.zendeza.mediation.banner;

import com.zendeza.mediation.OnErrorListener;

public interface BannerLoadListener extends OnErrorListener {
    void onAdLoaded(String slotId, MediationBannerAdResponse response);
}
