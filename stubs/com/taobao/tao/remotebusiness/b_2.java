// Stand-in for the mtop SDK's header helper (closed SDK): one header's value.
package com.taobao.tao.remotebusiness;

import java.util.List;
import java.util.Map;

public class b_2 {
    /** The first value of the header named key (any case); null when there is none. */
    public static String a(Map<String, List<String>> headers, String key) {
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if (key.equalsIgnoreCase(e.getKey()) && e.getValue() != null && !e.getValue().isEmpty()) {
                return e.getValue().get(0);
            }
        }
        return null;
    }
}
