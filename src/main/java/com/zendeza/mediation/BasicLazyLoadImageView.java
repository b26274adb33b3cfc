package com.zendeza.mediation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image views of the native ad template.
 */
public class BasicLazyLoadImageView extends ImageView {

    public BasicLazyLoadImageView(Context context) {
        super(context);
    }

    public BasicLazyLoadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
