/*
 * Holds splash requests that arrive before the ad platform is initialized and shows them later, or
 * fails them after a timeout. Each request builds a slot at once; if the platform is ready, its
 * show is posted to the main handler, otherwise it is queued and a 5000 ms timeout is scheduled.
 * runNext drains the queue once initialization is done.
 */
package app.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.zendeza.med.internal.splash.SplashAdListener;
import com.zendeza.mediation.AdParam;
import com.zendeza.mediation.base.L;

import java.util.ArrayList;

import mobi.melvono.base.SplashListener;

public class SplashQueue {

    /**
     * Set by runNext; the timeout checks it to choose between failing slots and just clearing the
     * queue.
     */
    public static boolean isRunning = false;

    public static ArrayList<SplashSlot> queue = new ArrayList<>();

    public static void showSplash(
        Activity activity,
        final ViewGroup parent,
        final AdParam param,
        final String placementId,
        final SplashListener listener) {

        // The slot is built up front in both paths, before the platform check decides whether it
        // shows now or waits.
        final SplashSlot slot = SplashSlot.createAndShow(placementId, parent, param, listener);
        if (!MediationSdk.isAdPlatformInited()) {
            enqueue(slot);
            // Each queued request schedules its own timeout; whichever fires first clears the
            // whole queue, including slots queued later.
            scheduleTimeout(placementId);
        } else {
            MediationSdk.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    slot.show();
                }
            });
        }
    }

    public static void showSplashWithListener(
        Activity activity, final String placementId, AdParam param, SplashAdListener l) {
        final SplashSlot slot = SplashSlot.createWithListener(placementId, param, l);
        if (!MediationSdk.isAdPlatformInited()) {
            // Unlike showSplash, this path starts loading the slot before queuing it.
            slot.load();
            enqueue(slot);
            scheduleTimeout(placementId);
        } else {
            MediationSdk.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    slot.show();
                }
            });
        }
    }

    public static void enqueue(SplashSlot slot) {
        queue.add(slot);
    }

    /**
     * Takes every queued slot, in order. It sets isRunning so that a pending timeout will not fail
     * them.
     */
    public static void runNext() {
        if (queue.isEmpty()) {
            return;
        }
        if (!MediationSdk.isAdPlatformInited()) {
            return;
        }
        // Iterates a copy because the loop removes from the queue.
        for (final SplashSlot slot : new ArrayList<>(queue)) {
            queue.remove(slot);
            isRunning = true;
            L.i("Splash load time " + System.currentTimeMillis());
            MediationSdk.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    slot.show();
                }
            });
        }
    }

    public static boolean isRunning() {
        return isRunning;
    }

    public static void scheduleTimeout(final String placementId) {
        MediationSdk.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 5000 ms, if nothing has started, every waiting slot is failed with 410.
                // The whole queue is cleared either way.
                if (!isRunning()) {
                    for (SplashSlot slot : new ArrayList<>(queue)) {
                        if (slot != null) {
                            slot.fail(slot.slotId, 410);
                        }
                    }
                }
                queue.clear();
            }
        }, 5000);
    }
}
