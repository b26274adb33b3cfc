/*
 * A platform view with no content: getView returns null and dispose does nothing.
 */
package com.zendeza.mediation;

import android.view.View;

import io.flutter.plugin.platform.PlatformView;

public class SplashView implements PlatformView {
    @Override
    public View getView() {
        return null;
    }

    @Override
    public void dispose() {

    }
}
