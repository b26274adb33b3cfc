/*
 * Builds the two thread pools ImageLoader uses. Both share one thread factory, which names threads
 * "ImageLoader #n" and gives them minimum priority. Each factory method returns a new executor,
 * but always over the same static queue.
 */
package app.ads;

import android.annotation.SuppressLint;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressLint("NewApi")
public class ThreadPools {

    /**
     * Each queue is bounded at 1024 tasks.
     */
    public static final BlockingQueue<Runnable> networkQueue = new LinkedBlockingQueue<>(1024);
    public static final BlockingQueue<Runnable> mediaQueue = new LinkedBlockingQueue<>(1024);

    public static final ThreadFactory threadFactory = new ThreadFactory() {
        // The counter is shared by both pools, so thread numbers run in a single sequence across
        // them.
        public final AtomicInteger integer = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ImageLoader #" + integer.getAndIncrement());
            thread.setPriority(Thread.MIN_PRIORITY);

            return thread;
        }
    };

    /**
     * Up to 2 threads run before tasks are queued; a third only starts once 1024 tasks are
     * waiting, with a maximum of 5. With 5 threads busy and the queue full, execute throws
     * RejectedExecutionException.
     */
    public static ThreadPoolExecutor newNetworkPool() {
        return new ThreadPoolExecutor(
                2, 5, 60, TimeUnit.SECONDS,
                networkQueue,
                threadFactory
        );
    }

    /**
     * Like the network pool, but with 3 core threads: a fourth starts only when mediaQueue is
     * full.
     */
    public static ThreadPoolExecutor newMediaPool() {
        return new ThreadPoolExecutor(
                3, 5, 60, TimeUnit.SECONDS,
                mediaQueue,
                threadFactory
        );
    }
}
