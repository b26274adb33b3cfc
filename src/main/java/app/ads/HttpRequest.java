package app.ads;

/**
 * A client's GET to the local proxy cache: the url it wants and, for a range request
 * ("Range: bytes=N-"), the offset it starts at.
 */
public class HttpRequest {
    public final String url;
    public final long rangeOffset;
    public final boolean partial;

    public HttpRequest(String url, long rangeOffset, boolean partial) {
        this.url = url;
        this.rangeOffset = rangeOffset;
        this.partial = partial;
    }
}
