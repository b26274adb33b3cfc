/*
 * Downloads an image over HTTP and decodes it into a Bitmap, returning null on a bad status or on
 * any failure. When external storage is not mounted, the response stream is decoded directly
 * through SkippableInputStream. Otherwise the body is copied to a temporary cache file while
 * progress is reported, then decoded from that file, and on success the file is renamed to the
 * path resolved for the URL. The finally block closes any stream still open and deletes the
 * temporary file.
 */
package app.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapFetcher {

    /**
     * Load bitmap from web.
     *
     * @param context
     *         The context instance.
     * @param url
     *         The image url.
     * @return Return the bitmap instance if successful, otherwise return null.
     */
    public static Bitmap loadBitmap(Context context, String url) {
        // Delegates straight to fetchBitmap, so the two methods behave identically.
        return fetchBitmap(context, url);
    }

    public static Bitmap fetchBitmap(Context context, String url) {
        Bitmap bitmap = null;
        InputStream in = null;
        FileOutputStream out = null;
        File cacheFile = null;
        try {
            URL webUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) webUrl.openConnection();
            // Both timeouts are 20 seconds; an expired timeout throws, lands in the catch block
            // and yields null.
            connection.setConnectTimeout(20 * 1000);
            connection.setReadTimeout(20 * 1000);
            // Any status other than 200, including other 2xx codes, returns null without reading
            // the body; the connection is released.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                return null;
            }
            in = connection.getInputStream();
            final long totalLength = connection.getContentLength();

            if (!ImageCacheFiles.isExternalStorageMounted()) {
                // The wrapper makes skip calls made while decoding advance the full requested
                // distance unless the stream ends.
                bitmap = BitmapFactory.decodeStream(new SkippableInputStream(in));
                return bitmap;
            }

            cacheFile = ImageCacheFiles.createTempFile(context);
            if (cacheFile == null) {
                // No temporary file means no download at all; the unread connection stream is then
                // closed in finally.
                return null;
            }
            out = new FileOutputStream(cacheFile);
            BufferedInputStream bis = new BufferedInputStream(in, 8 * 1024);
            BufferedOutputStream bos = new BufferedOutputStream(out, 8 * 1024);

            int size = 0;
            int totalReceivedBytes = 0;
            byte[] buffer = new byte[8 * 1024];
            // The loop ends when read returns -1 at end of stream.
            while ((size = bis.read(buffer)) > 0) {
                bos.write(buffer, 0, size);
                totalReceivedBytes += size;
                // Progress is received bytes over Content-Length, e.g. 4096 of 16384 gives 0.25;
                // without a Content-Length (-1) there is none to report.
                if (totalLength > 0) {
                    ImageLoadProgress.getInstance().onProgress(url, totalReceivedBytes * 1.0f / totalLength);
                }
            }
            bos.flush();
            out.close();
            // Both streams are closed and nulled before decoding so that finally does not close
            // them a second time.
            in.close();

            in = null;
            out = null;

            bitmap = BitmapDecoder.decodeFile(cacheFile.getAbsolutePath());
            if (bitmap != null) {
                File file = ImageCacheFiles.resolveFile(context, url);
                // The rename result is not checked; cacheFile still names the temporary path
                // either way.
                cacheFile.renameTo(file);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
                if (cacheFile != null) {
                    // After a successful rename nothing exists at this path, so the cached file
                    // survives; after a failed decode or rename this removes the download.
                    cacheFile.delete();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Decoders can need skip to move the full distance, while a plain stream's skip may fall
     * short.
     */
    public static class SkippableInputStream extends FilterInputStream {
        public SkippableInputStream(InputStream in) {
            super(in);
        }

        @Override
        public long skip(long n) throws IOException {
            long totalSkipped = 0;
            while (totalSkipped < n) {
                long skipped = in.skip(n - totalSkipped);
                // A zero skip is ambiguous, so one byte is read to tell a stall from end of
                // stream. For example, with n = 10, a skip of 4, then 0 plus a read byte, gives 5
                // and the loop continues; -1 stops early and returns less than n.
                if (skipped == 0) {
                    int b = read();
                    if (b < 0) {
                        break;  // we reached EOF
                    } else {
                        skipped = 1; // we read one byte
                    }
                }
                totalSkipped += skipped;
            }
            return totalSkipped;
        }
    }
}
