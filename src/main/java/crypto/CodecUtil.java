package crypto;

import android.util.Base64;

/**
 * Decodes the Base64 key and IV strings of the config settings.
 */
public class CodecUtil {
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
