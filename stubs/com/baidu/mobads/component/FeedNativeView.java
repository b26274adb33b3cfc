// Stand-in for the Baidu ad SDK (closed): the view that draws a feed ad, here a placeholder "AD"
// frame; a click on it goes to the response's handleClick.
package com.baidu.mobads.component;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mobad.feeds.XAdNativeResponse;

public class FeedNativeView extends FrameLayout {

    public FeedNativeView(Context context) {
        super(context);
    }

    public void setAdData(XAdNativeResponse response) {
        removeAllViews();
        setBackgroundColor(0xFF1565C0);
        setMinimumHeight(150);
        setOnClickListener(v -> response.handleClick(this));
        TextView label = new TextView(getContext());
        label.setText("AD");
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
