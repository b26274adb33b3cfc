package app.ads;

import androidx.annotation.Nullable;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Data and headers of a network response.
 */
public class ResponseData {
    public final int statusCode;

    public final byte[] data;

    public final @Nullable Map<String, String> headers;

    /** True if the server returned a 304. */
    public final boolean notModified;

    public final long networkTimeMs;

    public final @Nullable List<HttpHeader> allHeaders;

    /**
     * Creates a new network response.
     *
     * @param statusCode the HTTP status code
     * @param data Response body
     * @param notModified If the server returned HTTP_NOT_MODIFIED
     * @param networkTimeMs Network roundtrip time in milliseconds
     * @param headers Headers returned with this response, or {@code null} for none
     */
    @Deprecated
    public ResponseData(int statusCode, byte[] data, @Nullable Map<String, String> headers,
                           boolean notModified, long networkTimeMs) {
        // The derived list follows the map's iteration order.
        this(statusCode, data, headers, toHeaderList(headers), notModified, networkTimeMs);
    }

    /**
     * Creates a new network response.
     *
     * @param statusCode the HTTP status code
     * @param data Response body
     * @param headers Headers returned with this response, or {@code null} for none
     * @param notModified True if the server returned a 304
     * @param networkTimeMs Round-trip network time to receive network response
     * @param allHeaders Headers returned with this response, or {@code null} for none
     */
    public ResponseData(int statusCode, byte[] data, @Nullable Map<String, String> headers,
                           @Nullable List<HttpHeader> allHeaders, boolean notModified,
                           long networkTimeMs) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
        // The list is wrapped read-only, while the map is stored as given.
        this.allHeaders = allHeaders == null ? null : Collections.unmodifiableList(allHeaders);
        this.notModified = notModified;
        this.networkTimeMs = networkTimeMs;
    }

    /**
     * Creates a new network response.
     *
     * @param statusCode the HTTP status code
     * @param data Response body
     * @param notModified True if the server returned a 304
     * @param networkTimeMs Round-trip network time to receive network response
     * @param allHeaders Headers returned with this response, or {@code null} for none
     */
    public ResponseData(int statusCode, byte[] data, boolean notModified,
                           long networkTimeMs, @Nullable List<HttpHeader> allHeaders) {
        // The map is built from the list, so duplicate names collapse as in toHeaderMap.
        this(statusCode, data, toHeaderMap(allHeaders), allHeaders, notModified, networkTimeMs);
    }

    /**
     * Creates a new network response with status 200.
     *
     * @param data the body of the response
     * @param headers the headers of the response
     */
    @Deprecated
    public ResponseData(byte[] data, @Nullable Map<String, String> headers) {
        // Status 200, notModified false and network time 0.
        this(HttpURLConnection.HTTP_OK, data, headers, /* notModified= */ false, 0);
    }

    public static @Nullable List<HttpHeader> toHeaderList(@Nullable Map<String, String> headers) {
        if (headers == null) {
            return null;
        }

        // Null stays null and empty becomes an immutable empty list, so "no headers" and "empty
        // headers" remain distinct.
        if (headers.isEmpty()) {
            return Collections.emptyList();
        }

        List<HttpHeader> allHeaders = new ArrayList<>(headers.size());
        for (Map.Entry<String, String> header : headers.entrySet()) {
            allHeaders.add(new HttpHeader(header.getKey(), header.getValue()));
        }

        return allHeaders;
    }

    public static @Nullable Map<String, String> toHeaderMap(@Nullable List<HttpHeader> allHeaders) {
        if (allHeaders == null) {
            return null;
        }

        if (allHeaders.isEmpty()) {
            return Collections.emptyMap();
        }

        // Lookups ignore case. With duplicate names the later header wins: two Set-Cookie entries
        // leave only the second in the map, while allHeaders keeps both.
        final Map<String, String> headerMap =
                new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (HttpHeader header : allHeaders) {
            headerMap.put(header.getName(), header.getValue());
        }

        return headerMap;
    }
}
