package app.analytics;

/**
 * A counted event: the event's JSON, its count, and the time of its last count.
 */
public class EventRecord {
    public String data;
    public int count;
    public long time;
}
