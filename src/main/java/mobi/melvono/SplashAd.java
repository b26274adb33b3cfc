/*
 * Static splash-ad entry points that forward to the splash queue, passing null parameters when the
 * caller supplies none.
 */
package mobi.melvono;

import android.app.Activity;
import android.view.ViewGroup;

import com.zendeza.med.internal.splash.SplashAdListener;
import com.zendeza.mediation.AdParam;

import app.ads.SplashQueue;

import mobi.melvono.base.SplashListener;

public class SplashAd {

    /**
     * Older container-based form for SplashListener callers; it shares showSplash with the
     * overload below.
     */
    @Deprecated
    public static void loadAd(Activity context, ViewGroup container, String slotId, SplashListener listener) {
        SplashQueue.showSplash(context, container, null, slotId, listener);
    }

    public static void loadAd(Activity context, ViewGroup container, AdParam adParam, String slotId, SplashListener listener) {
        SplashQueue.showSplash(context, container, adParam, slotId, listener);
    }

    /**
     * Listener-based forms take no container and go through showSplashWithListener, whose argument
     * order puts slotId before adParam.
     */
    public static void loadAd(Activity activity, String slotId, SplashAdListener splashAdListener) {
        SplashQueue.showSplashWithListener(activity, slotId, null, splashAdListener);
    }

    public static void loadAd(Activity activity, String slotId, AdParam adParam, SplashAdListener splashAdListener) {
        SplashQueue.showSplashWithListener(activity, slotId, adParam, splashAdListener);
    }
}
