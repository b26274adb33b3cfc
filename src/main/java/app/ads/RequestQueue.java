/*
 * Queues requests for one cache dispatcher thread and a fixed pool of network dispatcher threads,
 * four unless a constructor says otherwise. add2 tags a request with this queue and a rising
 * sequence number, tracks it in currentRequests and notifies event listeners. It then routes the
 * request to the cache queue or straight to the network queue, depending on shouldCache. start
 * must run before anything is processed: it stops any old threads and creates new ones that share
 * both queues, the cache and the delivery, which by default posts to the main thread. finish drops
 * the request and notifies the finished and event listeners.
 */
package app.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestQueue {
    @Deprecated
    public static interface RequestFinishedListener<T> {
        public void onRequestFinished(Request<T> request);
    }

    public static interface RequestEventListener {
        public void onRequestEvent(Request<?> request, int event);
    }

    /**
     * Starts at 0, so the first request added gets sequence 1.
     */
    public final AtomicInteger sequenceGenerator = new AtomicInteger();

    /**
     * Holds each added request until finish; every access locks the set itself.
     */
    public final Set<Request<?>> currentRequests = new HashSet<Request<?>>();

    /**
     * Priority queues, so dispatchers take requests in Request's natural ordering rather than
     * arrival order.
     */
    public final PriorityBlockingQueue<Request<?>> cacheQueue = new PriorityBlockingQueue<Request<?>>();

    public final PriorityBlockingQueue<Request<?>> networkQueue = new PriorityBlockingQueue();

    /**
     * finish calls each of these for every completed request; access locks the list itself.
     */
    public final List<RequestFinishedListener> finishedListeners = new ArrayList<RequestFinishedListener>();
    public final RequestCache cache;
    public final RequestExecutor network;
    public final NetworkDispatchThread[] networkDispatchers;
    public final ResponseDelivery delivery;
    public final List<RequestEventListener> requestListeners = new ArrayList<RequestEventListener>();
    public CacheDispatchThread cacheDispatcher;

    public RequestQueue(RequestCache cache, RequestExecutor network) {
        this(cache, network, 4);
    }

    public RequestQueue(RequestCache cache, RequestExecutor network, int threadPoolSize) {
        this(cache, network, threadPoolSize, new HandlerDelivery(new Handler(Looper.getMainLooper())));
    }

    public RequestQueue(RequestCache cache, RequestExecutor network, int threadPoolSize, ResponseDelivery delivery) {
        this.cache = cache;
        this.network = network;
        // Only the array is made here; the threads are created in start, and a size of 0 leaves no
        // network dispatcher.
        this.networkDispatchers = new NetworkDispatchThread[threadPoolSize];
        this.delivery = delivery;
    }

    public <T> Request<T> add2(Request<T> request) {
        request.setRequestQueue(this);
        synchronized (this.currentRequests) {
            this.currentRequests.add(request);
        }
        request.setSequence(getSequenceNumber());
        request.addMarker("add-to-queue");
        // event 0: request added to the queue
        notifyRequestEvent(request, 0);
        // Requests that skip the cache go straight to the network queue; the rest go to the cache
        // dispatcher, which is also given networkQueue.
        if ((!request.shouldCache())) {
            this.networkQueue.add(request);
        } else {
            this.cacheQueue.add(request);
        }
        return request;
    }

    public void start() {
        // Quits any earlier dispatchers so that a second start replaces them instead of running
        // alongside them.
        stop();
        this.cacheDispatcher = new CacheDispatchThread(this.cacheQueue, this.networkQueue, this.cache, this.delivery);
        this.cacheDispatcher.start();
        int i = 0;
        while (i < this.networkDispatchers.length) {
            NetworkDispatchThread dispatcher = new NetworkDispatchThread(this.networkQueue, this.network, this.cache, this.delivery);
            this.networkDispatchers[i] = dispatcher;
            dispatcher.start();
            i += 1;
        }
    }

    public void notifyRequestEvent(Request<?> request, int event) {
        // The lock is held for the whole loop so the list cannot change while it is being
        // iterated.
        synchronized (this.requestListeners) {
            Iterator iterator = this.requestListeners.iterator();
            while (iterator.hasNext()) {
                ((RequestEventListener) iterator.next()).onRequestEvent(request, event);
            }
            return;
        }
    }

    /**
     * Threads are asked to quit but not waited for, and the array keeps its references.
     */
    public void stop() {
        if (this.cacheDispatcher != null) {
            this.cacheDispatcher.quit();
        }
        int i = 0;
        while (i < this.networkDispatchers.length) {
            if (this.networkDispatchers[i] != null) {
                this.networkDispatchers[i].quit();
            }
            i += 1;
        }
    }

    /**
     * The request leaves the active set before any listener runs, so listeners no longer see it
     * there.
     */
    public <T> void finish(Request<T> request) {
        synchronized (this.currentRequests) {
            this.currentRequests.remove(request);
        }
        synchronized (this.finishedListeners) {
            Iterator iterator = this.finishedListeners.iterator();
            while (iterator.hasNext()) {
                ((RequestFinishedListener) iterator.next()).onRequestFinished(request);
            }
        }
        // event 5: request finished
        notifyRequestEvent(request, 5);
    }

    public int getSequenceNumber() {
        // incrementAndGet is atomic, so concurrent add2 calls never get the same number.
        return this.sequenceGenerator.incrementAndGet();
    }


}
