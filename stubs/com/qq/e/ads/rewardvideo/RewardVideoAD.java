// Stand-in for the GDT ad SDK (closed): the reward video; load answers without network work, show
// puts a placeholder "AD" frame over the Activity, and its close control completes the reward.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {

    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean loaded;
    private boolean shown;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    /** Answers on the main Looper: an error for an empty posId, else loaded and cached. */
    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onError(new AdError(400, "no ad: posId is empty") { });
            } else {
                loaded = true;
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    /**
     * Shows once. When the Context is not an Activity there is nothing to attach to: it reports
     * shown, rewarded and closed at once.
     */
    public void showAD() {
        if (!loaded || shown) {
            return;
        }
        shown = true;
        if (context instanceof Activity) {
            FrameLayout frame = new FrameLayout(context);
            frame.setBackgroundColor(0xFF00897B);
            frame.setOnClickListener(v -> listener.onADClick());
            TextView label = new TextView(context);
            label.setText("AD");
            frame.addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            TextView close = new TextView(context);
            close.setText("×");
            close.setPadding(24, 8, 24, 8);
            close.setOnClickListener(v -> {
                if (frame.getParent() != null) {
                    ((ViewGroup) frame.getParent()).removeView(frame);
                    closed();
                }
            });
            frame.addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
            content.addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        listener.onADShow();
        listener.onADExpose();
        if (!(context instanceof Activity)) {
            closed();
        }
    }

    public boolean hasShown() {
        return shown;
    }

    /** The reward completes just before the close. */
    private void closed() {
        listener.onReward();
        listener.onVideoComplete();
        listener.onADClose();
    }
}
