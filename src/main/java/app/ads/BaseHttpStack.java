package app.ads;

import java.io.IOException;
import java.util.Map;

/**
 * Performs one HTTP exchange for a request and gives the raw answer.
 */
public abstract class BaseHttpStack {
    /**
     * Sends the request with its own headers and the additional ones; the answer's body, when it
     * has one, is left unread for the caller.
     */
    public abstract NetworkResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, HttpRequestError;
}
