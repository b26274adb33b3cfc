/*
 * Declares a retry count, a timeout and a retry step that may throw RequestError.
 */
package app.ads;

public interface RetryPolicy {
    int getCurrentRetryCount();

    int getCurrentTimeout();

    void retry(RequestError error) throws RequestError;
}
