package app.device;

import com.jingdong.jdma.entrance.JDMaManager;

/**
 * One tracked event for JsonPayloadBuilder: its type (a) and its fields b…p, each "" when not
 * given (an "" field is left out of the payload).
 */
public class LogEvent {
    public JDMaManager.LogType a;
    /** Page class ("ctp"). */
    public String b = "";
    /** Referrer ("ref"). */
    public String c = "";
    /** User pin ("pin", and "pid" from it). */
    public String d = "";
    /** Load time ("ldt"). */
    public String e = "";
    /** Longitude ("lon") and latitude ("lat"). */
    public String f = "";
    public String g = "";
    /** Custom value ("uct"), page parameters ("par"), referrer parameters ("rpr"). */
    public String h = "";
    public String i = "";
    public String j = "";
    /** Sku ("sku"), order ("ord"), shop ("shp"). */
    public String k = "";
    public String l = "";
    public String m = "";
    /** A click's name ("cls"), parameter ("clp") and target ("tar"). */
    public String n = "";
    public String o = "";
    public String p = "";
}
