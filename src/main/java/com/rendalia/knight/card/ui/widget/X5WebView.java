/*
 * X5 web view that can be inflated from layout XML; reloadPage reloads the current page.
 */
package com.rendalia.knight.card.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * The web view of the app's pages.
 */
public class X5WebView extends WebView {

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void reloadPage() {
        reload();
    }
}
