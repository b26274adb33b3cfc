package app.ads;

/**
 * A failure of the cache file behind a ByteSource.
 */
public class CacheException extends ProxyCacheException {
    public CacheException(String message) {
        super(message);
    }

    public CacheException(String message, Throwable cause) {
        super(message, cause);
    }
}
