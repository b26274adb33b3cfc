/*
 * Encrypts and decrypts strings with AES in CBC mode, using a key built fresh for each message
 * from an eight-character prefix. encrypt picks a prefix of eight distinct decimal digits and
 * hashes the prefix plus the BRIDGE_SALT setting with MD5. It turns the 32-character hex digest
 * into a 16-byte key and returns the prefix followed by Base64 ciphertext. decrypt splits off the
 * first eight characters, rebuilds the same key from them and the setting, and decrypts the rest.
 * Both sides must read the same salt setting and the same IV, or decryption ends in a
 * RuntimeException.
 */
package app.bridge;

import android.util.Base64;

import app.core.AppSettings;

import java.security.MessageDigest;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {
    public static final String CHARSET = "UTF-8";
    public static final String AES_ALGORITHM = "AES";
    public static final String AES_TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /**
     * A fixed IV shared by encryptBytes and decryptBytes; the two directions stay compatible only
     * while both use this same value.
     */
    public static final IvParameterSpec IV = new IvParameterSpec(new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
    public static final String SALT = "YOUR_SALT";


    /**
     * Throws StringIndexOutOfBoundsException when str has fewer than eight characters, so decrypt
     * needs at least a full prefix.
     */
    public static String getPrefix(String str) {
        return str.substring(0, 8);
    }


    public static String decrypt(String string) {
        String prefix = getPrefix(string);
        // MD5 yields 16 bytes, so the key always selects AES-128, and the same prefix and salt
        // always rebuild the same key.
        byte[] key = hexToBytes(md5(prefix + AppSettings.get(AppSettings.BRIDGE_SALT)));
        String payload = getPayload(string);
        return decryptString(payload, key);
    }

    public static String getPayload(String str) {
        return str.substring(8, str.length());
    }

    public static String encrypt(String str) {
        String prefix = randomPrefix();
        byte[] key = hexToBytes(md5(prefix + AppSettings.get(AppSettings.BRIDGE_SALT)));
        return prefix + encryptString(str, key);
    }

    /**
     * Parses pairs of hex digits into bytes; for example "0A1F" gives {10, 31}. Returns null for
     * an empty or odd-length string or any pair that is not hex. Values above 127, such as "FF" =
     * 255, wrap to negative bytes through the cast.
     */
    public static byte[] hexToBytes(String hex) {
        hex = hex.trim();
        int len = hex.length();
        if (len == 0)
            return null;
        if (len % 2 == 1)
            return null;
        byte[] b = new byte[len / 2];
        try {
            for (int i = 0; i < hex.length(); i += 2) {
                b[i / 2] = (byte) (int) Integer.decode("0x" + hex.substring(i, i + 2));
            }
            return b;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the digest as 32 uppercase hex characters; a missing algorithm or charset is
     * rethrown as an unchecked exception.
     */
    public static String md5(String str) {
        try {
            byte[] result = MessageDigest.getInstance("MD5").digest(str.getBytes("utf-8"));
            return bytesToHex(result);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Each byte yields two characters, high nibble first; masking with 0x0F keeps negative bytes
     * in range, so (byte) 0xAB gives "AB".
     */
    public static String bytesToHex(byte[] b) {
        char[] c = "0123456789ABCDEF".toCharArray();
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            sb.append(c[(b[i] >> 4) & 0x0F]);
            sb.append(c[b[i] & 0x0F]);
        }
        return sb.toString();
    }

    public static String encryptString(String data, byte[] key) {
        try {
            return encryptBytes(data.getBytes(CHARSET), key);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * The ciphertext is Base64 with no line breaks, so it can sit straight after the prefix. PKCS5
     * padding rounds the data up to whole 16-byte blocks. Any failure is rethrown keeping only the
     * message.
     */
    public static String encryptBytes(byte[] data, byte[] key) {
        try {
            Cipher c = Cipher.getInstance(AES_TRANSFORMATION);
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, AES_ALGORITHM);
            c.init(Cipher.ENCRYPT_MODE, secretKeySpec, IV);
            byte[] encryptData = c.doFinal(data);
            byte[] encoded = Base64.encode(encryptData, Base64.NO_WRAP);
            return new String(encoded, CHARSET);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }


    /**
     * Shuffles the digits 0 to 9 in place with a Fisher-Yates pass, then joins the first eight.
     * The prefix therefore always has eight characters with no repeated digit, for example
     * "40718263".
     */
    public static String randomPrefix() {
        int i = 10;
        int[] digits = new int[i];
        for (int k = 0; k < digits.length; k++) {
            digits[k] = k;
        }
        Random random = new Random();
        int swap;
        int r;
        int j = i;
        while (j > 1) {
            r = random.nextInt(j);
            swap = digits[r];
            digits[r] = digits[j - 1];
            digits[j - 1] = swap;
            j--;
        }
        String key = "";
        for (int k = 0; k < 8; k++) {
            key += String.valueOf(digits[k]);
        }
        return key;
    }

    public static String decryptString(String data, byte[] key) {
        try {
            return decryptBytes(data.getBytes(CHARSET), key);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * A key that does not match typically surfaces as a BadPaddingException from doFinal, rethrown
     * here as a RuntimeException.
     */
    public static String decryptBytes(byte[] data, byte[] key) {
        try {
            Cipher c = Cipher.getInstance(AES_TRANSFORMATION);
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, AES_ALGORITHM);
            byte[] bytes = Base64.decode(data, Base64.NO_WRAP);
            c.init(Cipher.DECRYPT_MODE, secretKeySpec, IV);
            byte[] decryptData = c.doFinal(bytes);
            return new String(decryptData, CHARSET);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

}
