/*
 * Adapts an HttpStack that returns an Apache HttpResponse to the BaseHttpStack contract. It runs
 * the request with the extra headers, copies the status code and each header into HttpHeader
 * objects, and wraps the entity's length and stream in a NetworkResponse.
 */
package app.ads;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;

public class HttpStackAdapter extends BaseHttpStack {
    public final HttpStack httpExecutor;

    public HttpStackAdapter(HttpStack httpStack) {
        this.httpExecutor = httpStack;
    }

    @Override
    public NetworkResponse performRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException, HttpRequestError {
        HttpResponse httpResponse;
        try {
            // A connect timeout is rethrown as java.net.SocketTimeoutException, keeping only its
            // message.
            httpResponse = this.httpExecutor.performRequest(request, additionalHeaders);
        } catch (ConnectTimeoutException e) {
            throw new SocketTimeoutException(e.getMessage());
        }
        int statusCode = httpResponse.getStatusLine().getStatusCode();
        Header[] allHeaders = httpResponse.getAllHeaders();
        List<HttpHeader> headers = new ArrayList<>(allHeaders.length);
        for (Header header : allHeaders) {
            headers.add(new HttpHeader(header.getName(), header.getValue()));
        }
        // Without an entity the response carries status and headers only, with no body stream.
        if (httpResponse.getEntity() == null) {
            return new NetworkResponse(statusCode, headers);
        }
        long contentLength = httpResponse.getEntity().getContentLength();
        // The content length has to fit into an int
        if (((int) contentLength) == contentLength) {
            // An unknown length of -1 survives the cast and passes; 3,000,000,000 casts to a
            // negative int, fails the check and leads to the IOException below.
            return new NetworkResponse(statusCode, headers, (int) httpResponse.getEntity().getContentLength(), httpResponse.getEntity().getContent());
        }
        throw new IOException("Response too large: " + contentLength);
    }
}
