/*
 * Holds at most one loaded interstitial response per placement id in a process-wide singleton, so
 * a response stored in one place can be fetched or dropped by id elsewhere.
 */
package app.ads;

import com.zendeza.mediation.inter.MediationInterstitialAdResponse;

import java.util.HashMap;
import java.util.Map;

public class InterstitialResponseCache {
    public Map<String, MediationInterstitialAdResponse> responses;

    public InterstitialResponseCache() {
        responses = new HashMap<>();
    }

    public static volatile InterstitialResponseCache instance;

    /**
     * Double-checked locking; the volatile field ensures other threads see the instance only once
     * it is fully built.
     */
    public static InterstitialResponseCache getInstance() {
        if (instance == null) {
            synchronized (InterstitialResponseCache.class) {
                if (instance == null) {
                    instance = new InterstitialResponseCache();
                }
            }
        }
        return instance;
    }

    public MediationInterstitialAdResponse get(String placementId) {
        return responses.get(placementId);
    }

    public void put(String placementId, MediationInterstitialAdResponse response) {
        if (responses.containsKey(placementId)) {
            responses.remove(placementId);
        }
        responses.put(placementId, response);
    }

    public boolean remove(String placementId) {
        // Returns true only if a non-null response was stored for the id.
        return responses.remove(placementId) != null;
    }
}
