package app.device;

/**
 * A visit's timing as the payload sends it: visit times ("vts"), first session time ("fst"),
 * previous session time ("pst") and current visit time ("vct").
 */
public class TimingRecord {
    public String visitTimes = "";
    public String firstSessionTime = "";
    public String previousSessionTime = "";
    public String currentVisitTime = "";
}
