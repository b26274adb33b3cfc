package app.analytics;

public class TaskManager {

    /**
     * A task of StatService: it takes the events of its actions and syncs when a key it accepts
     * polls.
     */
    public interface TaskListener {
        boolean accepts(String key);

        void sync();

        void onEvent(String action, String data);
    }
}
