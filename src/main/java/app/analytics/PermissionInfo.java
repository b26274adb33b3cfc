/*
 * Per-permission int values, sent as a nested object under g_permissions in DeviceInfo. Each field
 * has its own g_p_ key, and nothing here sets or interprets the numbers.
 */
package app.analytics;

import com.google.gson.annotations.SerializedName;

public class PermissionInfo {
    @SerializedName("g_p_cal")
    public int calendar;
    @SerializedName("g_p_cam")
    public int camera;
    @SerializedName("g_p_contacts")
    public int contacts;
    @SerializedName("g_p_location")
    public int location;
    @SerializedName("g_p_audio")
    public int microphone;
    @SerializedName("g_p_phone")
    public int phone;
    @SerializedName("g_p_sensors")
    public int sensors;
    @SerializedName("g_p_sms")
    public int sms;
    @SerializedName("g_p_storage")
    public int storage;
    @SerializedName("g_p_window")
    public int systemAlertWindow;
    @SerializedName("g_p_settings")
    public int writeSettings;
    @SerializedName("g_p_usage")
    public int packageUsageStats;
    @SerializedName("g_p_notif_listener")
    public int notificationListener;

    /**
     * Every value starts at 0 until a caller sets it.
     */
    public PermissionInfo() {
    }

    /**
     * For logs only. The labels here differ from the JSON keys: for example, microphone prints as
     * permission_microphone but is sent as g_p_audio. This text therefore cannot be matched key
     * for key against a report.
     */
    @Override
    public String toString() {
        return "Permissions{" +
                "permission_calendar=" + calendar +
                ", permission_camera=" + camera +
                ", permission_contacts=" + contacts +
                ", permission_location=" + location +
                ", permission_microphone=" + microphone +
                ", permission_phone=" + phone +
                ", permission_sensors=" + sensors +
                ", permission_sms=" + sms +
                ", permission_storage=" + storage +
                ", system_alert_window=" + systemAlertWindow +
                ", write_settings=" + writeSettings +
                ", package_usage_stats=" + packageUsageStats +
                ", bind_notification_listener_service=" + notificationListener +
                '}';
    }
}
