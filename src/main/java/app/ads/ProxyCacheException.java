package app.ads;

/**
 * A failure of the local proxy cache: the origin, the cache file or the client.
 */
public class ProxyCacheException extends Exception {
    public ProxyCacheException(String message) {
        super(message);
    }

    public ProxyCacheException(String message, Throwable cause) {
        super(message, cause);
    }
}
