package app.ads;

import java.net.HttpURLConnection;
import java.util.concurrent.BlockingQueue;

/**
 * Takes requests off the cache queue: a fresh cache entry is parsed and delivered; a miss, or an
 * expired entry (with it, for revalidation), goes on to the network queue.
 */
public class CacheDispatchThread extends Thread {
    public final BlockingQueue<Request<?>> cacheQueue;
    public final BlockingQueue<Request<?>> networkQueue;
    public final RequestCache cache;
    public final ResponseDelivery delivery;
    public volatile boolean quit;

    public CacheDispatchThread(BlockingQueue<Request<?>> cacheQueue, BlockingQueue<Request<?>> networkQueue,
                               RequestCache cache, ResponseDelivery delivery) {
        this.cacheQueue = cacheQueue;
        this.networkQueue = networkQueue;
        this.cache = cache;
        this.delivery = delivery;
    }

    /**
     * Stops the thread; a request it is handling is finished first.
     */
    public void quit() {
        quit = true;
        interrupt();
    }

    @Override
    public void run() {
        cache.initialize();
        while (true) {
            try {
                process(cacheQueue.take());
            } catch (InterruptedException e) {
                if (quit) {
                    return;
                }
            }
        }
    }

    public void process(Request<?> request) {
        request.addMarker("cache-queue-take");
        if (request.canceled) {
            request.finish("cache-discard-canceled");
            return;
        }
        RequestCache.Entry entry = cache.get(request.getCacheKey());
        if (entry == null) {
            request.addMarker("cache-miss");
            networkQueue.add(request);
            return;
        }
        if (entry.isExpired()) {
            request.addMarker("cache-hit-expired");
            request.cacheEntry = entry;
            networkQueue.add(request);
            return;
        }
        request.addMarker("cache-hit");
        delivery.postResponse(request, request.parseNetworkResponse(
                new ResponseData(HttpURLConnection.HTTP_OK, entry.data, false, 0, entry.allResponseHeaders)));
    }
}
