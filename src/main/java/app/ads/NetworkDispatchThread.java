/*
 * A worker thread that blocks on the shared queue and handles one request at a time. Results and
 * errors leave only through the delivery. Before delivery, the parsed entry is written to the
 * cache when the request allows caching and parsing produced one.
 */
package app.ads;

import java.util.concurrent.BlockingQueue;

/**
 * Takes requests off the network queue: performs each, parses the answer, caches it when the
 * request and the answer allow, and delivers the result or the error.
 */
public class NetworkDispatchThread extends Thread {
    public final BlockingQueue<Request<?>> queue;
    public final RequestExecutor network;
    public final RequestCache cache;
    public final ResponseDelivery delivery;
    public volatile boolean quit;

    public NetworkDispatchThread(BlockingQueue<Request<?>> queue, RequestExecutor network, RequestCache cache,
                                 ResponseDelivery delivery) {
        this.queue = queue;
        this.network = network;
        this.cache = cache;
        this.delivery = delivery;
    }

    /**
     * Stops the thread; a request it is handling is finished first.
     */
    public void quit() {
        // The flag is set before the interrupt, so run, woken from take, sees it and returns.
        quit = true;
        interrupt();
    }

    @Override
    public void run() {
        while (true) {
            try {
                process(queue.take());
            } catch (InterruptedException e) {
                // An interrupt without quit only goes back to waiting on the queue.
                if (quit) {
                    return;
                }
            }
        }
    }

    public void process(Request<?> request) {
        request.addMarker("network-queue-take");
        // A canceled request is finished without a network call, which also takes it off its
        // queue.
        if (request.canceled) {
            request.finish("network-discard-cancelled");
            return;
        }
        try {
            ResponseData networkResponse = network.execute(request);
            request.addMarker("network-http-complete");
            Response<?> response = request.parseNetworkResponse(networkResponse);
            if (request.shouldCache() && response.cacheEntry != null) {
                cache.put(request.getCacheKey(), response.cacheEntry);
                request.addMarker("network-cache-written");
            }
            delivery.postResponse(request, response);
        } catch (RequestError e) {
            delivery.postError(request, e);
        } catch (RuntimeException e) {
            delivery.postError(request, new RequestError(e));
        }
    }
}
