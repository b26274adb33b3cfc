package app.ads;

/**
 * Hands a request's response or error on for delivery, with one variant that also takes a
 * runnable.
 */
public interface ResponseDelivery {
    void postResponse(Request<?> request, Response<?> response);
    void postResponseWithRunnable(Request<?> request, Response<?> response, Runnable runnable);
    void postError(Request<?> request, RequestError error);
}
