// Stand-in for the ByteDance (TT) ad SDK (closed): the express ad its loaders answer with, drawn
// as a placeholder "AD" frame with a close control.
package com.bytedance.sdk.openadsdk;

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

import java.util.ArrayList;
import java.util.List;

final class PlaceholderExpressAd implements TTNativeExpressAd {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final AdSlot slot;
    private final boolean banner;
    private ExpressAdInteractionListener listener;
    private FrameLayout view;
    private boolean shown;

    private PlaceholderExpressAd(Context context, AdSlot slot, boolean banner) {
        this.context = context;
        this.slot = slot;
        this.banner = banner;
    }

    /** Answers on the main Looper: an error for an empty code id, else a list of one ad. */
    static void load(Context context, AdSlot slot, boolean banner, TTAdNative.NativeExpressAdListener listener) {
        MAIN.post(() -> {
            if (TextUtils.isEmpty(slot.codeId)) {
                listener.onError(400, "no ad: codeId is empty");
                return;
            }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            ads.add(new PlaceholderExpressAd(context, slot, banner));
            listener.onNativeExpressAdLoad(ads);
        });
    }

    /** No carousel: the placeholder is never re-rendered. */
    @Override
    public void setSlideIntervalTime(int intervalMs) {
    }

    @Override
    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Builds the placeholder and reports it rendered at the slot's size, on the main Looper; for
     * the code id "render_fails" (a test's) it reports the render failed.
     */
    @Override
    public void render() {
        MAIN.post(() -> {
            view = build();
            if (listener != null && "render_fails".equals(slot.codeId)) {
                listener.onRenderFail(view, "render failed", 500);
            } else if (listener != null) {
                listener.onRenderSuccess(view, slot.expressWidth, slot.expressHeight);
            }
        });
    }

    @Override
    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_DOWNLOAD;
    }

    /** Never called back: the placeholder downloads nothing. */
    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /** Shows once, after render. Without an Activity it reports shown and dismissed at once. */
    @Override
    public void showInteractionExpressAd(Activity activity) {
        if (view == null || shown) {
            return;
        }
        shown = true;
        if (activity != null) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (listener != null) {
            listener.onAdShow(view, getInteractionType());
        }
        if (activity == null) {
            dismissed();
        }
    }

    /** A banner or draw ad reports itself shown when attached to a window; a click reports a click. */
    private FrameLayout build() {
        FrameLayout frame = new FrameLayout(context);
        frame.setBackgroundColor(0xFFE53935);
        float density = context.getResources().getDisplayMetrics().density;
        frame.setMinimumWidth((int) (slot.expressWidth * density));
        frame.setMinimumHeight((int) (slot.expressHeight * density));
        frame.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(frame, getInteractionType());
            }
        });
        TextView label = new TextView(context);
        label.setText("AD");
        frame.addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView close = new TextView(context);
        close.setText("×");
        close.setPadding(24, 8, 24, 8);
        close.setOnClickListener(v -> {
            if (frame.getParent() != null) {
                ((ViewGroup) frame.getParent()).removeView(frame);
                dismissed();
            }
        });
        frame.addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        if (banner) {
            frame.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (listener != null) {
                        listener.onAdShow(frame, getInteractionType());
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        return frame;
    }

    /** Only the interstitial's listener (an AdInteractionListener) hears of the close. */
    private void dismissed() {
        if (listener instanceof AdInteractionListener) {
            ((AdInteractionListener) listener).onAdDismiss();
        }
    }
}
