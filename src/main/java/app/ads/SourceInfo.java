package app.ads;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * The origin of one url for the proxy cache: opens it at an offset (a Range request), with the
 * provider's headers; its length and mime type are kept in the store.
 */
public class SourceInfo {
    public final String url;
    public final SourceInfoStore store;
    public final HeaderProvider headerProvider;
    public volatile long length = -1;
    public volatile String mime;
    public HttpURLConnection connection;
    public InputStream inputStream;

    public SourceInfo(String url, SourceInfoStore store, HeaderProvider headerProvider) {
        this.url = url;
        this.store = store;
        this.headerProvider = headerProvider;
        SourceInfoStore.Info info = store.get(url);
        if (info != null) {
            length = info.length;
            mime = info.mime;
        }
    }

    /**
     * The origin's length; when not yet known, asked of the origin (its headers only).
     */
    public long length() throws ProxyCacheException {
        if (length < 0) {
            HttpURLConnection info = openConnection(0);
            keep(info.getContentLengthLong(), info.getContentType());
            info.disconnect();
        }
        return length;
    }

    /**
     * Starts reading the origin at the offset; an error status (400 and up) fails, as in length().
     */
    public void open(long offset) throws ProxyCacheException {
        connection = openConnection(offset);
        try {
            long available = connection.getContentLengthLong();
            boolean partial = connection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
            inputStream = connection.getInputStream();
            keep(available < 0 ? -1 : partial ? offset + available : available, connection.getContentType());
        } catch (IOException e) {
            throw new ProxyCacheException("Error opening " + url + " at offset " + offset, e);
        }
    }

    /**
     * Reads the next bytes into the buffer; -1 at the end.
     */
    public int read(byte[] buffer) throws ProxyCacheException {
        try {
            return inputStream.read(buffer, 0, buffer.length);
        } catch (IOException e) {
            throw new ProxyCacheException("Error reading " + url, e);
        }
    }

    public void close() {
        if (connection != null) {
            connection.disconnect();
        }
    }

    void keep(long length, String mime) {
        this.length = length;
        this.mime = mime;
        store.put(url, new SourceInfoStore.Info(length, mime));
    }

    HttpURLConnection openConnection(long offset) throws ProxyCacheException {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            for (Map.Entry<String, String> header : headerProvider.getHeaders(url).entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (offset > 0) {
                connection.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int code = connection.getResponseCode();
            if (code >= 400) {
                connection.disconnect();
                throw new ProxyCacheException("HTTP " + code + " for " + url);
            }
            return connection;
        } catch (IOException e) {
            throw new ProxyCacheException("Error opening " + url, e);
        }
    }
}
