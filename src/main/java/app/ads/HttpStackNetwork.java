/*
 * Turns one Request into a ResponseData by looping over attempts on the stack. Each attempt sends
 * validator headers built from the request's cache entry and reads the whole body into memory. It
 * then either returns, or wraps the failure and asks the request's retry policy whether to go
 * again. The policy signals that it is spent by throwing, and then the last wrapped failure goes
 * to the caller. The second constructor lets an HttpStack be used through an adapter.
 */
package app.ads;

import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs requests over a stack: reads the body, revalidates an expired cache entry (a 304 gives
 * the entry's body back, notModified), and retries an I/O failure or an HTTP error (400 and up)
 * as the request's retry policy allows; then the failure is thrown as a RequestException.
 */
public class HttpStackNetwork implements RequestExecutor {
    public final BaseHttpStack stack;

    public HttpStackNetwork(BaseHttpStack stack) {
        this.stack = stack;
    }

    public HttpStackNetwork(HttpStack stack) {
        this(new HttpStackAdapter(stack));
    }

    @Override
    public ResponseData execute(Request<?> request) throws RequestException {
        // Taken once before the loop, so the time in the ResponseData covers every attempt so far,
        // not only the last one.
        long start = SystemClock.elapsedRealtime();
        while (true) {
            RequestException error;
            try {
                NetworkResponse response = stack.performRequest(request, cacheHeaders(request.cacheEntry));
                // The body is read in full before the status is checked, so the stream is consumed
                // and closed even for a 304 or an error; a response without a stream gets an empty
                // array.
                byte[] data = response.content == null ? new byte[0] : readAll(response.content);
                long time = SystemClock.elapsedRealtime() - start;
                if (response.statusCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                    RequestCache.Entry entry = request.cacheEntry;
                    // A 304 brings no new body: the result takes the cached entry's data and
                    // headers, with notModified set.
                    return new ResponseData(HttpURLConnection.HTTP_NOT_MODIFIED, entry.data, true, time, entry.allResponseHeaders);
                }
                ResponseData networkResponse = new ResponseData(response.statusCode, data, false, time, response.headers);
                if (response.statusCode < 400) {
                    return networkResponse;
                }
                // The response stays inside the exception, so a caller of a final failure still
                // sees its status and body.
                error = new RequestException(networkResponse);
            } catch (IOException | HttpRequestError e) {
                error = new RequestException(e);
            }
            try {
                // The policy throws once no attempt is left; its own RequestError is dropped and
                // this attempt's failure is thrown. Otherwise the loop runs again.
                request.retryPolicy.retry(error);
            } catch (RequestError spent) {
                throw error;
            }
            request.addMarker("retry [timeout=" + request.retryPolicy.getCurrentTimeout() + "]");
        }
    }

    /**
     * If-None-Match and If-Modified-Since from the entry's validators.
     */
    static Map<String, String> cacheHeaders(RequestCache.Entry entry) {
        // An empty map, not null, when there is no entry or it has no validators.
        Map<String, String> headers = new HashMap<>();
        if (entry != null) {
            if (entry.etag != null) {
                headers.put("If-None-Match", entry.etag);
            }
            if (entry.lastModified != null) {
                headers.put("If-Modified-Since", entry.lastModified);
            }
        }
        return headers;
    }

    /**
     * Copies the stream in 8 KB chunks and closes it in the finally block, also when a read
     * throws.
     */
    static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8 * 1024];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
