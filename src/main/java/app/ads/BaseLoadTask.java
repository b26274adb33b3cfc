package app.ads;

import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Pair;

/**
 * A task that loads one url and posts its result to the handler: a message whose obj is
 * Pair(url, bitmap), the bitmap null when the load failed. A subclass gives load(); a task made
 * by LoaderFactory needs a public no-argument constructor.
 */
public abstract class BaseLoadTask implements Runnable {
    public Handler handler;
    public String url;
    public volatile boolean done;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * True once run has ended.
     */
    public boolean isDone() {
        return done;
    }

    /**
     * Loads the url's image on the task's thread; null when it cannot be had.
     */
    public abstract Bitmap load();

    /**
     * Loads, then posts the result; the task is done by the time the handler has it.
     */
    @Override
    public void run() {
        Bitmap bitmap;
        try {
            bitmap = load();
        } finally {
            done = true;
        }
        handler.sendMessage(handler.obtainMessage(0, Pair.create(url, bitmap)));
    }
}
