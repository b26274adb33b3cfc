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

    /** True for a null or empty string. */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
