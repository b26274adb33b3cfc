package app.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

/**
 * Loads an image from the image cache (a url's cached file) or from a local path.
 */
public class LocalLoadTask extends BaseLoadTask {
    public final Context context;

    public LocalLoadTask(Handler handler, String url, Context context) {
        this.handler = handler;
        this.url = url;
        this.context = context;
    }

    @Override
    public Bitmap load() {
        return ImageCacheFiles.loadBitmap(context, url);
    }
}
