// Stand-in for the Baidu ad SDK (closed): the interstitial loader; load answers without network
// work, show puts a placeholder "AD" frame over the Activity until its close control is clicked.
package adsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

public class InterstitialAdLoader {

    private final String adPlaceId;
    private InterstitialAdLoaderListener listener;
    private boolean ready;

    public InterstitialAdLoader(Context context, String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public void setListener(InterstitialAdLoaderListener listener) {
        this.listener = listener;
    }

    /** Answers on the main Looper: failed for an empty place id, else ready. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(adPlaceId)) {
                listener.onAdFailed("no ad: adPlaceId is empty");
            } else {
                ready = true;
                listener.onAdReady();
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    /** Shows once per load. Without an Activity it reports presented and dismissed at once. */
    public void showAd(Activity activity) {
        if (!ready || listener == null) {
            return;
        }
        ready = false;
        if (activity != null) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(Placeholder.create(activity, () -> listener.onAdClick(this), listener::onAdDismissed),
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        listener.onAdPresent();
        if (activity == null) {
            listener.onAdDismissed();
        }
    }
}
