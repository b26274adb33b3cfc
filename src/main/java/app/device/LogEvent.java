package app.device;

import com.jingdong.jdma.entrance.JDMaManager;

/**
 * One tracked event for JsonPayloadBuilder: its type and its fields, each "" when not given (an ""
 * field is left out of the payload).
 */
public class LogEvent {
    public JDMaManager.LogType type;
    /** Page class ("ctp"). */
    public String pageClass = "";
    /** Referrer ("ref"). */
    public String referrer = "";
    /** User pin ("pin", and "pid" from it). */
    public String pin = "";
    /** Load time ("ldt"). */
    public String loadTime = "";
    /** Longitude ("lon") and latitude ("lat"). */
    public String longitude = "";
    public String latitude = "";
    /** Custom value ("uct"), page parameters ("par"), referrer parameters ("rpr"). */
    public String customValue = "";
    public String pageParams = "";
    public String referrerParams = "";
    /** Sku ("sku"), order ("ord"), shop ("shp"). */
    public String sku = "";
    public String order = "";
    public String shop = "";
    /** A click's name ("cls"), parameter ("clp") and target ("tar"). */
    public String clickName = "";
    public String clickParam = "";
    public String target = "";
}
