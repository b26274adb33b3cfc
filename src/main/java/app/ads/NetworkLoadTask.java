/*
 * A BaseLoadTask whose load step fetches the bitmap for its url through BitmapFetcher with the
 * given context; the handler and url go into the base fields.
 */
package app.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

/**
 * Downloads an image, which BitmapFetcher also caches.
 */
public class NetworkLoadTask extends BaseLoadTask {
    public final Context context;

    public NetworkLoadTask(Handler handler, String url, Context context) {
        this.handler = handler;
        this.url = url;
        this.context = context;
    }

    @Override
    public Bitmap load() {
        return BitmapFetcher.loadBitmap(context, url);
    }
}
