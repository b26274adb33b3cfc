package app.device;

/**
 * The campaign values the second tracker keeps (TrackerUtils' preferences) and sends: UTM source
 * (a), campaign (b), medium (c), term (d) and time (e); ad key (f) and ad source (g).
 */
public class InfoBundle {
    public String a = "";
    public String b = "";
    public String c = "";
    public String d = "";
    public String e = "";
    public String f = "";
    public String g = "";
}
