/*
 * Counts retries of one request, growing its timeout by the multiplier each time and rethrowing
 * the error once attempts exceed maxAttempts.
 */
package app.ads;

public class ExponentialRetryPolicy implements RetryPolicy {

    public int timeoutMs;

    public final int maxAttempts;

    public int attempts;

    public final float multiplier;

    public ExponentialRetryPolicy() {
        this(2500, 1, 1f);
    }

    public ExponentialRetryPolicy(int initialTimeoutMs, int maxAttempts, float multiplier) {
        this.timeoutMs = initialTimeoutMs;
        this.maxAttempts = maxAttempts;
        this.multiplier = multiplier;
    }

    @Override
    public int getCurrentTimeout() {
        return timeoutMs;
    }

    @Override
    public int getCurrentRetryCount() {
        return attempts;
    }

    @Override
    public void retry(RequestError error) throws RequestError {
        attempts++;
        // Defaults trace: 2500 ms becomes 5000 on retry one, which is allowed, and 10000 on retry
        // two, which throws.
        timeoutMs += (int) (timeoutMs * multiplier);
        if (!canRetry()) {
            throw error;
        }
    }

    public boolean canRetry() {
        // Equal counts still pass, so maxAttempts retries are allowed.
        return attempts <= maxAttempts;
    }
}
