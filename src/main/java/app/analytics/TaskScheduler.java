package app.analytics;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's one background thread: events are built on it, in the order they were sent.
 */
public class TaskScheduler {
    public static final TaskScheduler instance = new TaskScheduler();

    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static TaskScheduler getInstance() {
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
