/*
 * Copies the Request into an Apache request: method, url, its own headers and then the additional
 * ones, the body when present, and one timeout. It runs the request on the shared client and
 * returns the raw HttpResponse without reading its entity. An IOException from execute reaches the
 * caller.
 */
package app.ads;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.entity.ByteArrayEntity;

/**
 * The stack over an Apache HttpClient; the request's retry policy gives the connect and socket
 * timeouts.
 */
public class HttpClientStack implements HttpStack {
    public final HttpClient client;

    public HttpClientStack(HttpClient client) {
        this.client = client;
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException {
        RequestBuilder builder = RequestBuilder.create(request.method).setUri(request.url);
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        // Added, not replaced, so a name present in both maps is sent twice.
        for (Map.Entry<String, String> header : additionalHeaders.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        byte[] body = request.getBody();
        // Without a body no entity is set.
        if (body != null) {
            builder.setEntity(new ByteArrayEntity(body));
        }
        // The policy's current timeout bounds both phases, so 2500 gives up to 2500 ms to connect
        // and up to 2500 ms between reads.
        int timeoutMs = request.retryPolicy.getCurrentTimeout();
        builder.setConfig(RequestConfig.custom().setConnectTimeout(timeoutMs).setSocketTimeout(timeoutMs).build());
        return client.execute(builder.build());
    }
}
