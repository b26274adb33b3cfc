/*
 * Holds one day's uptime entry for a process, sent under its g_ keys. The getters and setters let
 * callers add time and launches to a record that already exists.
 */
package app.analytics;

import com.google.gson.annotations.SerializedName;

/**
 * The process's uptime of one day (UTC): ms up and launches counted.
 */
public class ProcessTimeRecord {
    @SerializedName("g_pn")
    public String processName;
    /**
     * The date is set when the record is built, so a record built just before midnight keeps the
     * earlier day unless setDate replaces it.
     */
    @SerializedName("g_date")
    public String date = DateFormats.formatToday();
    @SerializedName("g_time")
    public long time;
    @SerializedName("g_launch")
    public long launch;

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setLaunch(long launch) {
        this.launch = launch;
    }

    public String getDate() {
        return date;
    }

    public long getTime() {
        return time;
    }

    public long getLaunch() {
        return launch;
    }
}
