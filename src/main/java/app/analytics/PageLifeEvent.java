/*
 * One page lifetime record, as parsed from an event payload and later serialized back inside a
 * PageLifeBatch.
 */
package app.analytics;

import com.google.gson.annotations.SerializedName;

public class PageLifeEvent {
    public void setState(int state) {
        this.state = state;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getState() {
        return state;
    }

    /**
     * Sets g_sdkplatform to a fixed value. Unless this is called, that field stays null.
     */
    public void useVideoPlatform() {
        sdkPlatform = "videox";
    }

    /**
     * PageLifeTask treats state 0 as a resume and stores startTime. It treats any other value as a
     * pause and stores endTime.
     */
    @SerializedName("g_states")
    public int state;
    @SerializedName("g_st")
    public long startTime;
    @SerializedName("g_et")
    public long endTime;
    @SerializedName("g_act")
    public String action;
    @SerializedName("g_sdkplatform")
    public String sdkPlatform;

    public PageLifeEvent() {
    }
}
