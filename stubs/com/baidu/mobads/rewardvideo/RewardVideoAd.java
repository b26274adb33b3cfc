// Stand-in for the Baidu ad SDK (closed): a reward video; load answers without network work, show
// puts a placeholder "AD" frame over the Activity, and its close control completes the reward.
package com.baidu.mobads.rewardvideo;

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

public class RewardVideoAd {

    private final Context context;
    private final String adPlaceId;
    private final RewardVideoAdListener listener;
    private boolean ready;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    /**
     * Answers on the main Looper: failed for an empty place id, the download failed for the place
     * id "download_fails" (a test's), else the video is "downloaded".
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adPlaceId)) {
                listener.onAdFailed("no ad: adPlaceId is empty");
            } else if ("download_fails".equals(adPlaceId)) {
                listener.onVideoDownloadFailed();
            } else {
                ready = true;
                listener.onVideoDownloadSuccess();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** Shows once per load. Without an Activity to show in, it reports shown and closes at once. */
    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        if (!(context instanceof Activity)) {
            listener.onAdShow();
            closed();
            return;
        }
        FrameLayout frame = new FrameLayout(context);
        frame.setBackgroundColor(0xFF1565C0);
        frame.setOnClickListener(v -> listener.onAdClick());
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
        listener.onAdShow();
    }

    /** The reward completes just before the close. */
    private void closed() {
        listener.playCompletion();
        listener.onAdClose(1f);
    }

    public interface RewardVideoAdListener {
        void onAdShow();

        void onAdClose(float playScale);

        void onAdFailed(String reason);

        void onAdClick();

        void playCompletion();

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();
    }
}
