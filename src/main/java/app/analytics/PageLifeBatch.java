/*
 * The JSON body of a page-time post: the paused page rows under g_times.
 */
package app.analytics;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PageLifeBatch {
    @SerializedName("g_times")
    public List<PageLifeEvent> pageTimes;
}
