/*
 * Holds one analytics event as a plain object that Gson maps field by field. Each field's JSON key
 * is its @SerializedName, so renaming a Java field leaves the sent JSON unchanged, while changing
 * an annotation changes it. Callers fill the event through the setters and setDefaults and then
 * serialize it; TaskDispatcher does this to turn a property into an event.
 */
package app.analytics;

import com.google.gson.annotations.SerializedName;

/**
 * One event as it is stored and sent, under its g_ names.
 */
public class EventItem {
    /**
     * Copied into sdkVersion only by setDefaults, which sends it as g_sdk_ver.
     */
    public static final String SDK_VERSION = "1.3.3";

    @SerializedName("g_cat")
    public String category;
    @SerializedName("g_act")
    public String action;
    @SerializedName("g_lab")
    public String label;
    @SerializedName("g_val")
    public String value;
    @SerializedName("g_ext")
    public String extra;
    @SerializedName("g_eid")
    public String eventId;
    @SerializedName("g_did")
    public String deviceId;
    @SerializedName("g_gaid")
    public String gaid;
    @SerializedName("g_model")
    public String deviceModel;
    @SerializedName("g_guid")
    public String guid;
    @SerializedName("g_sid")
    public String sessionId;
    @SerializedName("g_uid")
    public String userId;
    /**
     * TaskDispatcher stamps it with System.currentTimeMillis(), so it is in epoch milliseconds.
     */
    @SerializedName("g_ts")
    public long time;
    @SerializedName("g_ver")
    public int versionCode;
    /**
     * setDefaults sets this to 1, so a real count must be set with setCount after setDefaults, or
     * it is lost.
     */
    @SerializedName("g_cnt")
    public int count;
    @SerializedName("g_sdk_ver")
    public String sdkVersion;
    @SerializedName("g_os")
    public String os;

    public void setCategory(String category) {
        this.category = category;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setGaid(String gaid) {
        this.gaid = gaid;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * The SDK's constants, and a count of one for an event that is not counted.
     */
    public void setDefaults() {
        sdkVersion = SDK_VERSION;
        os = "android";
        count = 1;
    }
}
