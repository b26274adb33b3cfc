package app.ads;

import com.zendeza.mediation.bean.DspType;
import com.zendeza.mediation.cache.AllowCache;

import java.util.HashMap;
import java.util.Map;

/**
 * The waterfall of the formats whose engines are timed (reward, splash), with a cache of late
 * fills (after their request was done, or after their engine timed out and the next was tried): a
 * later request of the same dsp unit takes them, until they expire.
 */
public abstract class AdLoaderBase extends AdLoader {
    public static final Map<String, Object[]> cache = new HashMap<>();

    /**
     * Readies the loader; the waterfall itself starts in load().
     */
    public void startLoading() {
        completed = cancelled = false;
    }

    /**
     * Loads the slot; the listener shows what fills.
     */
    public void show() {
        load();
    }

    public void release() {
        cancelled = true;
    }

    public <T> T getCachedAd(String unitId, Class<T> type) {
        synchronized (cache) {
            Object[] entry = cache.get(unitId);
            if (entry == null || !type.isInstance(entry[0])) {
                return null;
            }
            cache.remove(unitId);
            return System.currentTimeMillis() < (Long) entry[1] ? type.cast(entry[0]) : null;
        }
    }

    /**
     * False: the fill is this request's, and the request is done. True: it is late, and is kept
     * for a later request when its adapter allows that.
     */
    public boolean keepLateFill(String unitId, Object adapter, Object response, DspType type, long lifetimeMs) {
        if (!completed && !cancelled && adapter == currentAdapter) {
            completed = true;
            return false;
        }
        if (adapter instanceof AllowCache) {
            synchronized (cache) {
                cache.put(unitId, new Object[]{response, System.currentTimeMillis() + lifetimeMs});
            }
            AdEventTracker.sendAddCache(sessionId, type.getPlatform(), getAdType(), slotId, unitId, "late fill");
        }
        return true;
    }

    /**
     * The adapter being tried failed or timed out: on to the next engine.
     */
    public void failOver(Object adapter) {
        if (adapter == currentAdapter) {
            loadNext();
        }
    }
}
