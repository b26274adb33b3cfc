/*
 * Holds the outcome of one request: either a result with an optional cache entry, or an error, and
 * neither constructor sets both. isSuccess only checks that the error is null, so a success may
 * still carry a null result. delivered is a mutable flag that starts false and is left for callers
 * to set.
 */
package app.ads;

import androidx.annotation.Nullable;

public class Response<T> {

    public static interface ResponseListener<T> {
        public void onResponse(T result);
    }

    public static interface ErrorListener {
        public void onErrorResponse(RequestError error);
    }

    @Nullable
    public final T result;

    @Nullable
    public final RequestCache.Entry cacheEntry;

    @Nullable
    public final RequestError error;

    public boolean delivered = false;

    public static <T> Response<T> success(@Nullable T result, @Nullable RequestCache.Entry cacheEntry) {
        return new Response(result, cacheEntry);
    }

    public static <T> Response<T> error(RequestError error) {
        return new Response(error);
    }

    public Response(@Nullable T result, @Nullable RequestCache.Entry cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = null;
    }

    public Response(RequestError error) {
        this.result = null;
        this.cacheEntry = null;
        this.error = error;
    }

    public boolean isSuccess() {
        return this.error == null;
    }
}
