/*
 * Sends a request over HttpURLConnection and returns its status, headers and a body stream. It
 * sets the timeouts, caching, method and headers first, then writes any body, then reads the
 * status and headers. A body stream is opened only for answers that can carry one.
 */
package app.ads;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The stack over HttpURLConnection; the request's retry policy gives the connect and read
 * timeouts.
 */
public class UrlConnectionStack extends BaseHttpStack {

    @Override
    public NetworkResponse performRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        // The one current timeout of the retry policy bounds both the connect and the read.
        int timeoutMs = request.retryPolicy.getCurrentTimeout();
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        // This bypasses HttpURLConnection's own response cache.
        connection.setUseCaches(false);
        connection.setRequestMethod(request.method);
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        // additionalHeaders are set after the request's own headers, so a name present in both
        // takes the additional value.
        for (Map.Entry<String, String> header : additionalHeaders.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        byte[] body = request.getBody();
        if (body != null) {
            connection.setDoOutput(true);
            // setDoOutput must come before getOutputStream. The stream is closed once the body is
            // written.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
        }
        int statusCode = connection.getResponseCode();
        // getResponseCode gives -1 when the answer is not valid HTTP.
        if (statusCode == -1) {
            throw new IOException("No response code from " + request.url);
        }
        List<HttpHeader> headers = new ArrayList<>();
        for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
            // The status line comes under a null name.
            if (field.getKey() != null) {
                for (String value : field.getValue()) {
                    headers.add(new HttpHeader(field.getKey(), value));
                }
            }
        }
        // HEAD, 204 and 304 answers carry no body, so the connection is closed and no stream is
        // returned.
        if ("HEAD".equals(request.method) || statusCode == HttpURLConnection.HTTP_NO_CONTENT || statusCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
            connection.disconnect();
            return new NetworkResponse(statusCode, headers);
        }
        // For status 400 and up the body is read from the error stream, since getInputStream would
        // throw. getContentLength is -1 when the length is unknown.
        return new NetworkResponse(statusCode, headers, connection.getContentLength(),
                statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream());
    }
}
