// Stand-in for the mtop SDK's API request (closed SDK): its finish listener.
package request;

public class ApiRequest {
    /** Told when a request has finished, with its callback and the caller's context. */
    public interface ApiFinishListener {
        void onFinished(RequestCallback callback, Object reqContext);
    }
}
