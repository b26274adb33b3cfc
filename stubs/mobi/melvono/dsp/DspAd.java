// Stand-in for the own DSP SDK (an ad service): what its ad formats share; load answers without
// network work, show draws a placeholder "AD" frame with a close control.
package mobi.melvono.dsp;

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

class DspAd {

    private final Context context;
    private String adUnit;
    private int adType;
    private boolean loaded;
    AdListener listener;

    DspAd(Context context) {
        this.context = context;
    }

    public void setAdUnit(String adUnit) {
        this.adUnit = adUnit;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    /** Answers on the main Looper: an error for an empty ad unit, else loaded (reward: video ready). */
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(adUnit)) {
                listener.onError("no ad: ad unit is empty");
                return;
            }
            loaded = true;
            listener.onAdLoaded();
            if (this instanceof RewardAd) {
                ((RewardAdListener) listener).onVideoReady();
            }
        });
    }

    /** Banner, native, splash: after a load, adds a placeholder to the container. */
    void showIn(ViewGroup container) {
        if (!loaded || listener == null || container == null) {
            return;
        }
        View view = build(container.getContext());
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onShow(view);
    }

    /**
     * Interstitial, reward: once per load, a placeholder over the Activity's content. When the
     * Context is not an Activity there is nothing to attach to: it reports shown and closed at once.
     */
    void showFullScreen() {
        if (!loaded || listener == null) {
            return;
        }
        loaded = false;
        View view = context == null ? null : build(context);
        if (context instanceof Activity) {
            ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
            content.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        listener.onShow(view);
        if (!(context instanceof Activity)) {
            closed();
        }
    }

    private View build(Context context) {
        FrameLayout frame = new FrameLayout(context);
        frame.setBackgroundColor(0xFF6A1B9A);
        frame.setMinimumHeight(150);
        frame.setOnClickListener(v -> listener.onAdClicked());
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
        return frame;
    }

    /** A reward completes (onFinish(true)) just before the close. */
    private void closed() {
        if (this instanceof RewardAd) {
            ((RewardAdListener) listener).onFinish(true);
        }
        listener.onClose();
    }
}
