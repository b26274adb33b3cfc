/*
 * A loaded native ad; NativeView passes its container to show.
 */
package com.zendeza.mediation;

import android.view.ViewGroup;

public interface NativerAdResponse {
    void show(ViewGroup container);
}
