package app.device;

/**
 * A visit's timing as the payload sends it: visit times (a, "vts"), first session time (b, "fst"),
 * previous session time (c, "pst") and current visit time (d, "vct").
 */
public class TimingRecord {
    public String a = "";
    public String b = "";
    public String c = "";
    public String d = "";
}
