package app.net;

import java.util.Map;

/**
 * Emptiness checks for HttpRequest.
 */
public class CryptoUtil {

    /** True for a null or empty map. */
    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
