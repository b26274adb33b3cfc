/*
 * Carries a finished HTTP reply: body text, header map and status code. Header lookup returns null
 * when no header map was given.
 */
package app.net;

import java.util.List;
import java.util.Map;

public class HttpResponse {

    public String body;
    public Map<String, List<String>> headers;

    /**
     * The only constructor always replaces this initial value.
     */
    public int statusCode = -1010;

    public HttpResponse(String body, Map<String, List<String>> headers,
            int statusCode) {
        this.body = body;
        this.headers = headers;
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getBody() {
        return body;
    }

    public List<String> getHeader(String key) {
        if (headers != null) {
            return headers.get(key);
        }
        return null;
    }

}
