package app.ads;

/**
 * A request that failed on the network: an I/O failure (the cause) or an HTTP error status (the
 * answer in networkResponse).
 */
public class RequestException extends HttpRequestError {
    public final ResponseData networkResponse;

    public RequestException(Throwable cause) {
        super(cause);
        this.networkResponse = null;
    }

    public RequestException(ResponseData networkResponse) {
        super("HTTP " + networkResponse.statusCode);
        this.networkResponse = networkResponse;
    }
}
