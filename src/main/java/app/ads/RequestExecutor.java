package app.ads;

/**
 * An interface for performing requests.
 */
public interface RequestExecutor {
    /**
     * Performs the specified request.
     * @param request Request to process.
     * @throws RequestException on errors.
     */
    ResponseData execute(Request<?> request) throws RequestException;
}
