/*
 * Shares one proxy connection per URL among concurrent client sockets. The proxy is built on first
 * demand and shut down when the last client finishes, with a count under the object's lock tying
 * its lifetime to active requests. Cache progress is replayed on the main thread to every
 * registered listener.
 */
package app.ads;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class HttpProxyCache {

    /**
     * Clients currently inside processRequest; changed only while holding this object's lock.
     */
    public final AtomicInteger clientCount = new AtomicInteger(0);
    public final CacheAvailableListener cacheListener;
    /**
     * Copy-on-write so listeners can be added or removed while the dispatcher iterates on the main
     * thread.
     */
    public final List<CacheAvailableListener> listeners = new CopyOnWriteArrayList<>();
    public final String url;
    public final DiskCache config;
    public volatile HttpProxyConnection proxy;

    public HttpProxyCache(String url, DiskCache config) {
        this.url = Preconditions.checkNotNull(url);
        this.config = Preconditions.checkNotNull(config);
        this.cacheListener = new CacheAvailableDispatcher(url, listeners);
    }

    public void addListener(CacheAvailableListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(CacheAvailableListener listener) {
        this.listeners.remove(listener);
    }

    public void processRequest(HttpRequest request, Socket client) throws ProxyCacheException, IOException {
        // ensureProxy raises the count with the proxy in place, under the lock release takes, so
        // no release can shut this proxy down while the client is counted. A failed creation
        // throws before the try block, leaving the count unchanged.
        ensureProxy();
        try {
            proxy.process(request, client);
        } finally {
            release();
        }
    }

    /**
     * The first of several concurrent callers builds the proxy; later ones reuse it until the
     * count falls back to zero.
     */
    private synchronized void ensureProxy() throws ProxyCacheException {
        proxy = (proxy == null) ? createProxy() : proxy;
        clientCount.incrementAndGet();
    }

    private HttpProxyConnection createProxy() throws ProxyCacheException {
        SourceInfo sourceInfo = new SourceInfo(url, config.sourceFactory, config.headersInjector);
        // The backing file comes from the disk cache config for this URL, bounded by its size
        // limiter.
        HttpSource source = new HttpSource(config.fileFor(url), config.sizeLimiter);
        HttpProxyConnection newProxy = new HttpProxyConnection(sourceInfo, source);
        newProxy.setListener(cacheListener);
        return newProxy;
    }

    private synchronized void release() {
        // When the count drops to zero the proxy is shut down and cleared, so the next request
        // builds a fresh one.
        if (clientCount.decrementAndGet() <= 0) {
            proxy.shutdown();
            proxy = null;
        }
    }

    public static final class CacheAvailableDispatcher extends Handler implements CacheAvailableListener {

        public final String url;
        public final List<CacheAvailableListener> listeners;

        public CacheAvailableDispatcher(String url, List<CacheAvailableListener> listeners) {
            super(Looper.getMainLooper());
            this.url = url;
            this.listeners = listeners;
        }

        @Override
        public void onCacheAvailable(File file, String url, int cachePercentage) {
            // Posts to the main looper so listeners run on the main thread whatever thread reports
            // progress; the url argument is not carried, and listeners get the dispatcher's own
            // url.
            Message message = obtainMessage();
            message.arg1 = cachePercentage;
            message.obj = file;
            sendMessage(message);
        }

        @Override
        public void handleMessage(Message msg) {
            for (CacheAvailableListener listener : listeners) {
                listener.onCacheAvailable((File) msg.obj, url, msg.arg1);
            }
        }
    }

}
