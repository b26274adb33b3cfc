/*
 * Holds one shared set of urls and an on/off flag. The set is concurrent and the flag volatile, so
 * any thread may update them while others read.
 */
package app.ads;

import java.util.Collection;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Image urls that ImageLoader does not download while the list is enabled.
 */
public class UrlWhitelist {
    public static UrlWhitelist instance;
    public volatile boolean enabled;
    public final Set<String> urls = ConcurrentHashMap.newKeySet();

    /**
     * The instance is created on the first call, under the class lock, so concurrent first calls
     * get the same one.
     */
    public static synchronized UrlWhitelist getInstance() {
        if (instance == null) {
            instance = new UrlWhitelist();
        }
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Collection<String> getUrls() {
        return urls;
    }
}
