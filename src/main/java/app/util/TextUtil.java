package app.util;

/**
 * Text helpers for the auth request header and HttpRequest.
 */
public class TextUtil {

    /** True for a null or empty string. */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
