// Stand-in for the GDT ad SDK (closed): the splash; fetching puts a placeholder "AD" frame into the
// given ViewGroup without network work; the skip view or the close control dismisses it.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class SplashAD {

    private final View skipContainer;
    private final String posId;
    private final SplashADListener listener;
    private final Map<String, Object> ext = new HashMap<>();

    public SplashAD(Activity activity, View skipContainer, String appId, String posId, SplashADListener listener,
                    int fetchDelay) {
        this.skipContainer = skipContainer;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Answers on the main Looper: no ad for an empty posId, else the placeholder is added to the
     * container and reported loaded (valid for 30 minutes); it is reported presented and exposed
     * once its frame is on screen (attached to a window), at once when the container already is.
     */
    public void fetchAndShowIn(ViewGroup container) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onNoAD(new AdError(400, "no ad: posId is empty") { });
                return;
            }
            Context context = container.getContext();
            FrameLayout frame = new FrameLayout(context);
            frame.setBackgroundColor(0xFF00897B);
            frame.setOnClickListener(v -> listener.onADClicked());
            TextView label = new TextView(context);
            label.setText("AD");
            frame.addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            TextView close = new TextView(context);
            close.setText("×");
            close.setPadding(24, 8, 24, 8);
            View.OnClickListener dismiss = v -> {
                if (frame.getParent() != null) {
                    ((ViewGroup) frame.getParent()).removeView(frame);
                    listener.onADDismissed();
                }
            };
            close.setOnClickListener(dismiss);
            if (skipContainer != null) {
                skipContainer.setOnClickListener(dismiss);
            }
            frame.addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            container.addView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000L);
            if (frame.isAttachedToWindow()) {
                present();
                return;
            }
            frame.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                public void onViewAttachedToWindow(View v) {
                    frame.removeOnAttachStateChangeListener(this);
                    present();
                }

                public void onViewDetachedFromWindow(View v) {
                }
            });
        });
    }

    private void present() {
        listener.onADPresent();
        listener.onADExposure();
    }

    /** Extra data of the ad; empty for the placeholder. */
    public Map<String, Object> getExt() {
        return ext;
    }
}
