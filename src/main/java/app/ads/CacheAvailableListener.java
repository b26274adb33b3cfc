package app.ads;

import java.io.File;

/**
 * Receives the cache file, its URL and the share of it that is available, as a percentage.
 */
public interface CacheAvailableListener {
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
