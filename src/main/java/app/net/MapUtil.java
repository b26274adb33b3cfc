package app.net;

import java.util.Map;

/**
 * Map checks for HttpRequest.
 */
public class MapUtil {

    /** True for a null or empty map. */
    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
