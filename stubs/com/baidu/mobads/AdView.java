// Stand-in for the Baidu ad SDK (closed): the banner view, itself a placeholder "AD" frame. It
// answers its listener without network work: ready or failed, shown when attached, click, close.
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.json.JSONObject;

import adsdk.BannerViewListener;

public class AdView extends FrameLayout {

    /** Arguments of the last {@link #b(Context, String)} call (the SDK init); null until then. */
    public static Context initContext;
    public static String initAppId;

    private final String adPlaceId;
    private BannerViewListener listener;

    public AdView(Context context, String adPlaceId) {
        super(context);
        this.adPlaceId = adPlaceId;
        setBackgroundColor(0xFF1565C0);
        TextView label = new TextView(context);
        label.setText("AD");
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView close = new TextView(context);
        close.setText("×");
        close.setPadding(24, 8, 24, 8);
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClick(new JSONObject());
            }
        });
        close.setOnClickListener(v -> {
            if (getParent() == null) {
                return;
            }
            ((ViewGroup) getParent()).removeView(this);
            if (listener != null) {
                listener.onAdClose(new JSONObject());
            }
        });
    }

    public static void b(Context context, String appId) {
        initContext = context;
        initAppId = appId;
    }

    /** Keeps the listener and answers on the main Looper: failed for an empty place id, else ready. */
    public void setListener(final BannerViewListener listener) {
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adPlaceId)) {
                listener.onAdFailed("no ad: adPlaceId is empty");
            } else {
                listener.onAdReady(this);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            listener.onAdShow(new JSONObject());
        }
    }
}
