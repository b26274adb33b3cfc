package com.zendeza.mediation;

import android.widget.TextView;

/**
 * What the app asks of an ad: its size in dp, and a skip view of its own for splash ads.
 */
public class AdParam {
    public float width;
    public float height;
    public TextView skipView;

    public float getWidth() {
        return width;
    }

    public AdParam setWidth(float width) {
        this.width = width;
        return this;
    }

    public float getHeight() {
        return height;
    }

    public AdParam setHeight(float height) {
        this.height = height;
        return this;
    }

    public TextView getSkipView() {
        return skipView;
    }

    public AdParam setSkipView(TextView skipView) {
        this.skipView = skipView;
        return this;
    }
}
