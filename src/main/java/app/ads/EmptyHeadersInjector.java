package app.ads;

import java.util.HashMap;
import java.util.Map;

/**
 * Header provider that returns a new empty map for every URL, adding no headers.
 */
public class EmptyHeadersInjector implements HeaderProvider {

    @Override
    public Map<String, String> getHeaders(String url) {
        return new HashMap<>();
    }
}
