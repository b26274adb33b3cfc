/*
 * The JSON body of an event post: a list of events under g_event and optional device data under
 * g_info. The event tasks that build it fill only the list.
 */
package app.analytics;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EventReport {
    public void setEvents(ArrayList<EventItem> events) {
        this.events = events;
    }

    @SerializedName("g_event")
    public ArrayList<EventItem> events;

    public void setInfo(DeviceInfo info) {
        this.info = info;
    }

    @SerializedName("g_info")
    public DeviceInfo info;

    public EventReport() {}
}
