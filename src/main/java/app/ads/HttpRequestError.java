package app.ads;

/**
 * A failure of the HTTP exchange itself.
 */
public class HttpRequestError extends RequestError {
    public HttpRequestError(String message) {
        super(message);
    }

    public HttpRequestError(Throwable cause) {
        super(cause);
    }
}
