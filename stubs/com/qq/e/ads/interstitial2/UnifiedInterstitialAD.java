// Stand-in for the GDT ad SDK (closed): the interstitial; load answers without network work, show
// puts a placeholder "AD" frame over the Activity until its close control is clicked.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {

    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private boolean loaded;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    /** Answers on the main Looper: no ad for an empty posId, else received. */
    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onNoAD(new AdError(400, "no ad: posId is empty") { });
            } else {
                loaded = true;
                listener.onADReceive();
            }
        });
    }

    /** Shows once per load. Without an Activity it reports opened and closed at once. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (activity != null) {
            FrameLayout frame = new FrameLayout(activity);
            frame.setBackgroundColor(0xFF00897B);
            frame.setOnClickListener(v -> listener.onADClicked());
            TextView label = new TextView(activity);
            label.setText("AD");
            frame.addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            TextView close = new TextView(activity);
            close.setText("×");
            close.setPadding(24, 8, 24, 8);
            close.setOnClickListener(v -> {
                if (frame.getParent() != null) {
                    ((ViewGroup) frame.getParent()).removeView(frame);
                    listener.onADClosed();
                }
            });
            frame.addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        listener.onADOpened();
        listener.onADExposure();
        if (activity == null) {
            listener.onADClosed();
        }
    }
}
