/*
 * Turns a chosen file's Uri into a file path. A file Uri gives its own path; a content Uri first
 * tries the provider's DATA column, then copies the content into the cache directory. Any other
 * scheme, or a failed copy, gives null.
 */
package app.bridge;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选中文件的 Uri 转为文件路径。
 */
public class UriPathResolver {

    /**
     * file Uri: its path. content Uri: the provider's data column, or else a copy of the content in
     * the cache directory. Null when the file can't be had.
     */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        // The DATA column can be missing or null, for example from document providers. Then
        // control falls through to the copy.
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            Logger.logError("UriPathResolver query error = " + e.getMessage());
        }
        // The cache file is named after the Uri's last segment; a null segment gives the name
        // "null". Two Uris with the same segment overwrite one copy.
        File file = new File(context.getCacheDir(), String.valueOf(uri.getLastPathSegment()));
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Stops when read returns 0 or -1. A null stream from openInputStream throws here and
            // ends in the catch.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // The path returned is the copy's, not the original's, so writes to it do not reach
            // the provider.
            return file.getPath();
        } catch (Exception e) {
            Logger.logError("UriPathResolver copy error = " + e.getMessage());
            return null;
        }
    }
}
