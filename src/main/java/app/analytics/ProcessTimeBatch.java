/*
 * Wraps the uptime records so that Gson writes them as one "g_uptimes" array.
 */
package app.analytics;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProcessTimeBatch {
    @SerializedName("g_uptimes")
    public List<ProcessTimeRecord> records;
}
