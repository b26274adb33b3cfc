/*
 * Keeps one process-wide instance, created lazily by getInstance, that maps an app id to its
 * latest interstitial response. put replaces any existing entry, and remove reports whether one
 * was dropped.
 */
package app.ads;

import com.zendeza.mediation.InterstitialAdResponse;

import java.util.HashMap;
import java.util.Map;

public class InterstitialCache {
    public Map<String, InterstitialAdResponse> responses = new HashMap<String, InterstitialAdResponse>();
    public volatile static InterstitialCache instance;

    public static InterstitialCache getInstance() {
        // This is double-checked locking. The volatile field lets the unlocked first check see a
        // fully built instance, and the second check inside the lock stops two threads from
        // creating two instances.
        if (instance == null) {
            synchronized (InterstitialCache.class) {
                if (instance == null) {
                    instance = new InterstitialCache();
                }
            }
        }
        return instance;
    }

    public InterstitialAdResponse get(String appId) {
        return responses.get(appId);
    }

    public void put(String appId, InterstitialAdResponse response) {
        if (responses.containsKey(appId)) {
            responses.remove(appId);
        }
        responses.put(appId, response);
    }

    public boolean remove(String appId) {
        // Returns false both for an unknown id and for an id mapped to null.
        if (responses.remove(appId) != null) {
            return true;
        }
        return false;
    }
}
