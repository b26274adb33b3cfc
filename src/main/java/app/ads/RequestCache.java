package app.ads;

import java.util.List;
import java.util.Map;

/**
 * The request queue's cache of answers, by cache key.
 */
public interface RequestCache {
    /**
     * The entry for the key, or null.
     */
    Entry get(String key);

    void put(String key, Entry entry);

    /**
     * Prepares the cache; the cache dispatcher calls it first, on its own thread.
     */
    void initialize();

    /**
     * A cached answer: body, headers, validators and the time it expires.
     */
    class Entry {
        public byte[] data;
        public String etag;
        public String lastModified;
        /**
         * When the entry expires, in System.currentTimeMillis time.
         */
        public long ttl;
        public List<HttpHeader> allResponseHeaders;

        public boolean isExpired() {
            return ttl <= System.currentTimeMillis();
        }

        /**
         * The entry for an answer: fresh for its Cache-Control max-age (0 without one, so it is
         * revalidated at the next request); null for no-store.
         */
        public static Entry fromResponse(ResponseData response) {
            Map<String, String> headers = response.headers;
            long maxAge = 0;
            String cacheControl = headers.get("Cache-Control");
            if (cacheControl != null) {
                for (String token : cacheControl.split(",")) {
                    token = token.trim();
                    if (token.equals("no-store")) {
                        return null;
                    }
                    if (token.startsWith("max-age=")) {
                        try {
                            maxAge = Long.parseLong(token.substring(8));
                        } catch (NumberFormatException e) {
                            maxAge = 0;
                        }
                    }
                }
            }
            Entry entry = new Entry();
            entry.data = response.data;
            entry.etag = headers.get("ETag");
            entry.lastModified = headers.get("Last-Modified");
            entry.ttl = System.currentTimeMillis() + maxAge * 1000;
            entry.allResponseHeaders = response.allHeaders;
            return entry;
        }
    }
}
