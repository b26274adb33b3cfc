/*
 * Computes MD5 digests of UTF-8 text or raw bytes and renders them as lowercase hex. Each digest
 * method returns null instead of throwing when anything fails.
 */
package app.analytics;

import java.security.MessageDigest;

/**
 * MD5 & 十六进制工具。
 * 所有方法均为静态；内部使用标准 Java MessageDigest。
 */
public class Md5Util {

    public static String md5Hex(String text) {
        try {
            // A null text fails inside the try and yields null.
            byte[] input = text.getBytes("UTF-8");
            return toHex(md5DigestBytes(input));
        } catch (Exception e) {
            return null;
        }
    }

    public static String md5HexOfBytes(byte[] bytes) {
        try {
            byte[] digest = md5DigestBytes(bytes);
            return toHex(digest);
        } catch (Exception e) {
            return null;
        }
    }
    public static byte[] md5Digest(String text) {
        try {
            byte[] input = text.getBytes("UTF-8");
            return md5DigestBytes(input);
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] md5DigestBytes(byte[] bytes) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bytes);
            return md.digest();
        } catch (Exception e) {
            return null;
        }
    }

    public static String toHex(byte[] data) {
        final char[] table = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        // Two characters per byte, so a 16-byte MD5 digest gives 32 hex characters.
        char[] chars = new char[data.length * 2];
        int pos = 0;
        for (int i = 0; i < data.length; i++) {
            // Masking with 0xFF stops sign extension: byte -93 becomes 163, with high nibble 10
            // and low nibble 3, written as a3.
            int b = data[i] & 0xFF;
            chars[pos++] = table[(b >>> 4) & 0x0F];
            chars[pos++] = table[b & 0x0F];
        }
        return new String(chars);
    }
}
