package app.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A request of the RequestQueue: method, url, headers and body, cache and retry settings. A
 * subclass parses the network's answer into its result and delivers it. Requests are taken by
 * priority (higher first), then in the order they were added.
 */
public abstract class Request<T> implements Comparable<Request<T>> {
    public final String method;
    public final String url;
    public final Response.ErrorListener errorListener;
    public int priority;
    public int sequence;
    public RequestQueue requestQueue;
    public boolean shouldCache = true;
    public volatile boolean canceled;
    /**
     * One per request, as the policy counts this request's attempts.
     */
    public RetryPolicy retryPolicy = new ExponentialRetryPolicy();
    /**
     * The expired cache entry being revalidated; its ETag and Last-Modified go with the request.
     */
    public RequestCache.Entry cacheEntry;
    /**
     * What happened to the request, in order ("add-to-queue", "cache-hit", "done", ...).
     */
    public final List<String> markers = Collections.synchronizedList(new ArrayList<String>());

    public Request(String method, String url, Response.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    public void setRequestQueue(RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void addMarker(String marker) {
        markers.add(marker);
    }

    public boolean shouldCache() {
        return shouldCache;
    }

    /**
     * A canceled request is dropped by the dispatchers and its result is not delivered.
     */
    public void cancel() {
        canceled = true;
    }

    /**
     * The url for GET, the method and url for others.
     */
    public String getCacheKey() {
        return "GET".equals(method) ? url : method + ":" + url;
    }

    public Map<String, String> getHeaders() {
        return Collections.emptyMap();
    }

    /**
     * The body sent with the request; null sends none.
     */
    public byte[] getBody() {
        return null;
    }

    public abstract Response<T> parseNetworkResponse(ResponseData response);

    public abstract void deliverResponse(T result);

    public void deliverError(RequestError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }

    /**
     * Marks the request done and takes it off its queue.
     */
    public void finish(String marker) {
        addMarker(marker);
        requestQueue.finish(this);
    }

    @Override
    public int compareTo(Request<T> other) {
        return priority != other.priority ? other.priority - priority : sequence - other.sequence;
    }
}
