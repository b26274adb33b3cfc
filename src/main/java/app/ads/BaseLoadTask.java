package app.ads;

import android.os.Handler;

/**
 * A task that loads one url and posts its result to the handler.
 */
public abstract class BaseLoadTask implements Runnable {
    public Handler handler;
    public String url;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
