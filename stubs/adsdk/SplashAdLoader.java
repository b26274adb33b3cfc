// Stand-in for the Baidu ad SDK (closed): the splash loader; its request starts when it is built
// and puts a placeholder "AD" frame into the container, without network work.
package adsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

public class SplashAdLoader {

    /** Answers on the main Looper: failed for an empty place id, else presented in the container. */
    public SplashAdLoader(Context context, ViewGroup container, SplashAdLoaderListener listener, String adPlaceId,
                          boolean unused) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adPlaceId)) {
                listener.onAdFailed("no ad: adPlaceId is empty");
                return;
            }
            container.addView(Placeholder.create(container.getContext(), listener::onAdClick, listener::onAdDismissed),
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onAdPresent();
        });
    }
}
