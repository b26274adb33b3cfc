/*
 * Static entry point for reward-ad loads that takes account of whether the ad platform is
 * initialized. Before initialization, loadReward calls startLoading, stores the loader in
 * pendingRequests, and schedules a failure with code 410 after 5000 ms. After initialization, the
 * load is posted to the main handler. cancelAll, once the platform is initialized, calls load on
 * every pending loader and empties the table.
 */
package app.ads;

import android.os.Build;
import android.util.SparseArray;

import com.zendeza.mediation.AdParam;
import com.zendeza.mediation.RewardAdLoadListener;

import java.util.Arrays;
import java.util.Objects;

public class RewardAdLoader2 {

    /**
     * Keyed by PendingLoad.hashCode, which is derived from the placement id and the loader.
     */
    public static SparseArray<PendingLoad> pendingRequests = new SparseArray<>();


    public static void cancelAll() {
        // Before initialization nothing happens, and pending requests keep waiting for their
        // expiry.
        if (!MediationSdk.isAdPlatformInited()) {
            return;
        }
        for (int i = 0; i < pendingRequests.size(); i++) {
            int key = pendingRequests.keyAt(i);
            PendingLoad pr = pendingRequests.get(key);
            if (pr != null && pr.loader != null) {
                pr.loader.load();
            }
        }
        // The expiry runnables still fire later, but they find no entry and so call fail on
        // nothing.
        pendingRequests.clear();
    }

    public static void expireRequest(final int key) {
        MediationSdk.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reading and deleting the entry in one runnable means each key fails at most
                // once. An entry already cleared by cancelAll yields null, so nothing fails.
                PendingLoad pr = pendingRequests.get(key);
                pendingRequests.delete(key);
                if (pr != null && pr.loader != null) {
                    pr.loader.fail(pr.placementId, 410);
                }
            }
        }, 5000);
    }

    public static void postLoad(final RewardAdLoader loader) {
        MediationSdk.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loader.load();
            }
        });
    }

    public static void track(PendingLoad pendingLoad) {
        // A second PendingLoad with an equal hash overwrites the first, and only the later loader
        // remains tracked.
        int key = pendingLoad.hashCode();
        pendingRequests.put(key, pendingLoad);
    }

    public static void loadReward(String placementId, AdParam adParam, RewardAdLoadListener listener) {

        RewardAdLoader loader = RewardAdLoader.create(placementId, adParam, listener);
        if (!MediationSdk.isAdPlatformInited()) {
            loader.startLoading();
            PendingLoad pr = new PendingLoad();
            pr.placementId = placementId;
            pr.loader = loader;
            track(pr);
            // The key matches the one track used, because neither field changes after track is
            // called.
            expireRequest(pr.hashCode());
        } else {
            postLoad(loader);
        }
    }

    public static void loadRewardDefault(String placementId, RewardAdLoadListener listener) {
        loadReward(placementId, null, listener);
    }

    public static class PendingLoad {
        public String placementId;
        public RewardAdLoader loader;

        /**
         * Both branches give the same number: Objects.hash(a, b) computes Arrays.hashCode of the
         * array {a, b}.
         */
        public int hashCode() {
            if (Build.VERSION.SDK_INT >= 19) {
                return Objects.hash(placementId, loader);
            } else {
                return Arrays.hashCode(new Object[]{placementId, loader});
            }
        }
    }
}
