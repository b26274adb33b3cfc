package app.analytics;

import com.google.gson.annotations.SerializedName;

/**
 * The AF install report: the event and the install's device info.
 */
public class AfInstallInfo {
    @SerializedName("g_event")
    public String eventJson;
    @SerializedName("g_info")
    public DeviceInfo installInfo;

    public void setInstallInfo(DeviceInfo installInfo) {
        this.installInfo = installInfo;
    }
}
