/*
 * Static helpers that map a file name to a File, either an absolute path as given or a hashed name
 * under the app's image folder via ImageFileResolver, then test for or decode that file.
 */
package app.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.util.UUID;

public class ImageCacheFiles {
    public static File createTempFile(Context context) {
        // A random UUID gives a fresh name; only the path is built, and no file is created on
        // disk.
        return resolveFile(context, UUID.randomUUID().toString());
    }

    // Absolute paths are used as they are, other names map into the image cache directory
    public static File resolveFile(Context context, String fileName) {
        if (fileName.startsWith("/")) {
            return new File(fileName);
        }
        return ImageFileResolver.getImageFile(context, fileName);
    }

    public static boolean isExternalStorageMounted() {
        return "mounted".equals(Environment.getExternalStorageState());
    }

    public static boolean fileExists(Context context, String fileName) {
        return resolveFile(context, fileName).exists();
    }

    public static Bitmap loadBitmap(Context context, String fileName) {
        File file = resolveFile(context, fileName);
        // Returns null when the file is missing; decoding is left to BitmapDecoder.
        if (file.exists()) {
            return BitmapDecoder.decodeFile(file.getAbsolutePath());
        }
        return null;
    }
}
