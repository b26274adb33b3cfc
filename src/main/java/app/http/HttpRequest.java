package app.http;

import app.core.AppSettings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request of the second tracker over HttpURLConnection (both callers post): the body set, else
 * the parameters form-encoded. A tracker host is placed where the settings say: the code's
 * own URLs are the settings' defaults.
 */
public class HttpRequest {
    /** The settings that place the tracker's hosts, each defaulting to the base it replaces. */
    public static final String[] HOSTS = {AppSettings.TRACKER_POLICY_URL, AppSettings.TRACKER_UPLOAD_URL};

    public int connectMs;
    public int readMs;
    public int retries;
    public String charset;
    public boolean post;
    public String url;
    public String body;
    public Map<String, String> params = new LinkedHashMap<>();
    public Map<String, String> headers = new LinkedHashMap<>();
    public byte[] response;

    /**
     * The response is kept as bytes (callers decode it), so respCharset is not used.
     */
    public HttpRequest(int connectMs, int readMs, int retries, String reqCharset, String respCharset, boolean post) {
        this.connectMs = connectMs;
        this.readMs = readMs;
        this.retries = retries;
        this.charset = reqCharset;
        this.post = post;
    }

    public void setUrl(String url) {
        for (String host : HOSTS) {
            String own = AppSettings.DEFAULTS.get(host);
            if (url.startsWith(own)) {
                url = AppSettings.get(host) + url.substring(own.length());
                break;
            }
        }
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void addParam(String name, String value) {
        params.put(name, value);
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void setBody(String body) {
        this.body = body;
    }

    public byte[] getResponseBytes() {
        return response;
    }

    /**
     * Sends the request, trying a failed connection up to retries times: 0 when the server
     * answers 2xx (its body kept), else the HTTP status, or -1 when it can't be reached.
     */
    public int execute() {
        for (int i = 0; i < retries; i++) {
            try {
                return send();
            } catch (IOException e) {
                e.fillInStackTrace();
            }
        }
        return -1;
    }

    private int send() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(connectMs);
            connection.setReadTimeout(readMs);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (post) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                String content = body;
                if (content == null) {
                    StringBuilder form = new StringBuilder();
                    for (Map.Entry<String, String> param : params.entrySet()) {
                        form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), charset))
                                .append('=').append(URLEncoder.encode(param.getValue(), charset));
                    }
                    content = form.toString();
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
                }
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(content.getBytes(charset));
                }
            }
            int status = connection.getResponseCode();
            if (status / 100 != 2) {
                return status;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
                response = bytes.toByteArray();
            }
            return 0;
        } finally {
            connection.disconnect();
        }
    }
}
