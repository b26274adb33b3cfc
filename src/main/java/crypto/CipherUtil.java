/*
 * Encrypts or decrypts a whole byte array with AES in CBC mode and PKCS5 padding. Both directions
 * share one helper, which builds a new Cipher on each call from the raw key and IV bytes.
 */
package crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding, the scheme of the encrypted config body.
 */
public class CipherUtil {
    /**
     * The IV used when none is configured: 16 zero bytes.
     */
    public static final byte[] DEFAULT_IV = new byte[16];

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public static byte[] decrypt(byte[] data, byte[] key, byte[] iv) throws Exception {
        return run(Cipher.DECRYPT_MODE, data, key, iv);
    }

    public static byte[] encrypt(byte[] data, byte[] key, byte[] iv) throws Exception {
        return run(Cipher.ENCRYPT_MODE, data, key, iv);
    }

    private static byte[] run(int mode, byte[] data, byte[] key, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The key length selects the AES variant (16, 24 or 32 bytes), and the IV must be one
        // 16-byte block. Any other length makes init throw.
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }
}
