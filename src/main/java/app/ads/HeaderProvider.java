/*
 * Declares a lookup that returns a header map for a given string.
 */
package app.ads;

import java.util.Map;

public interface HeaderProvider {
    Map<String, String> getHeaders(String str);
}
