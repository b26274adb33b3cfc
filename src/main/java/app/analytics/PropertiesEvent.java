/*
 * Carries a property map that Gson writes under "g_properties", one JSON string value per key.
 */
package app.analytics;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class PropertiesEvent {
    @SerializedName("g_properties")
    public HashMap<String, String> properties;

    public void setProperties(HashMap<String, String> properties) {
        this.properties = properties;
    }
}
