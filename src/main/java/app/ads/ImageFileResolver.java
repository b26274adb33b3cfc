/*
 * Builds storage paths for cached images. getImageFile names each file by the MD5 hex of the given
 * name inside an "image" folder under the app's private files directory, creating that folder on
 * demand.
 */
package app.ads;

import android.content.Context;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ImageFileResolver {
    // Lowercase hex MD5 of the UTF-8 bytes, each byte padded to two digits
    public static String md5(String text) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(text.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            System.exit(-1);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Each of the 16 digest bytes yields two hex digits, so the buffer holds exactly 32
        // characters and substring(0, 32) keeps them all.
        byte[] digest = messageDigest.digest();
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < digest.length; i++) {
            // A byte 0x0a gives "a" from toHexString, so a "0" is prepended to make "0a". The &
            // 0xff keeps negative bytes from becoming eight-digit hex.
            if (Integer.toHexString(digest[i] & 0xff).length() == 1) {
                stringBuffer.append("0");
                stringBuffer.append(Integer.toHexString(digest[i] & 0xff));
            } else {
                stringBuffer.append(Integer.toHexString(digest[i] & 0xff));
            }
        }
        return stringBuffer.substring(0, 32);
    }

    public static File getOrCreateDir(Context context, String dirName) {
        try {
            File file = new File(context.getFilesDir().getAbsolutePath() + File.separator + dirName);
            // If the folder neither exists nor can be made, or any Throwable occurs, image files
            // land directly in getFilesDir().
            return (file.exists() || file.mkdirs()) ? file : context.getFilesDir();
        } catch (Throwable th) {
            th.printStackTrace();
            return context.getFilesDir();
        }
    }

    public static File getImageFile(Context context, String name) {
        return new File(getOrCreateDir(context, "image"), md5(name));
    }
}
