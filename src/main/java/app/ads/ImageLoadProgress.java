package app.ads;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the image downloads' progress (the fraction of Content-Length received) to its
 * listeners, on the downloading thread.
 */
public class ImageLoadProgress {
    public interface Listener {
        void onProgress(String url, float fraction);
    }

    public static ImageLoadProgress instance;
    public final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public static synchronized ImageLoadProgress getInstance() {
        if (instance == null) {
            instance = new ImageLoadProgress();
        }
        return instance;
    }

    public void onProgress(String url, float fraction) {
        for (Listener listener : listeners) {
            listener.onProgress(url, fraction);
        }
    }
}
