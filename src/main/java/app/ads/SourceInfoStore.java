package app.ads;

/**
 * Keeps each origin url's length and mime type, so that a cached url is answered without asking
 * the origin.
 */
public interface SourceInfoStore {
    /**
     * What is kept for the url, or null.
     */
    Info get(String url);

    void put(String url, Info info);

    /**
     * An origin's length (-1: unknown) and mime type.
     */
    class Info {
        public final long length;
        public final String mime;

        public Info(long length, String mime) {
            this.length = length;
            this.mime = mime;
        }
    }
}
