/*
 * Collects the device's Wi-Fi MAC address, subscriber ID, device ID and Android ID, and settles on
 * one UUID for the device that is saved in shared preferences so later instances reuse it.
 * getInstance builds a single shared instance on its first call, and the getters and setters then
 * read or overwrite the public fields directly. Each system lookup sits in its own try block, so a
 * lookup that throws leaves its field at the earlier value and the next lookup still runs.
 */
package app.analytics2;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * Device identifier
 */
public class DeviceIdentifier {

    public static final String PREFS_FILE_NAME = "device_id.xml";
    public static final String PREFS_KEY = "device_id";

    /**
     * Stays null until the constructor either reads the stored UUID or derives a new one.
     */
    public UUID deviceUuid = null;

    public String macAddress = "";
    public String imsi = "";
    public String imei = "";
    public String androidId = "";

    /**
     * volatile makes the instance written inside the synchronized block visible to threads that
     * read it in the unsynchronized first check of getInstance.
     */
    public volatile static DeviceIdentifier instance;

    public DeviceIdentifier(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if(wifi != null){
                WifiInfo info = wifi.getConnectionInfo();
                if(info != null){
                    macAddress = info.getMacAddress();
                }
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                imsi = tm.getSubscriberId();
                imei = tm.getDeviceId();
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }

        try {
            androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.fillInStackTrace();
        }

        // Mode 0 is MODE_PRIVATE. A stored value wins over fresh derivation, so the UUID stays the
        // same across launches even if the Android ID or device ID later changes. The stored
        // string must parse with UUID.fromString, or the constructor throws.
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME, 0);
        String did = settings.getString(PREFS_KEY, null);
        if (did != null) {
            deviceUuid = UUID.fromString(did);
        } else {
            // ANDROID_ID 为 9774d56d682e549c 时不用它标识设备，改用 IMEI 或随机值
            // A missing ANDROID_ID is passed over the same way.
            try {
                if (androidId != null && !"9774d56d682e549c".equals(androidId)) {
                    // nameUUIDFromBytes gives a name-based (MD5, version 3) UUID, so the same
                    // Android ID always yields the same UUID.
                    deviceUuid = UUID.nameUUIDFromBytes(androidId
                            .getBytes("utf8"));
                } else {
                    // Falls back to a name-based UUID from the device ID, and uses a random UUID
                    // only when the device ID is null.
                    deviceUuid = imei != null ? UUID.nameUUIDFromBytes(imei
                            .getBytes("utf8")) : UUID.randomUUID();
                }
            } catch (UnsupportedEncodingException e) {
                e.fillInStackTrace();
            }
            // Write the value out to the prefs file
            settings.edit()
                    .putString(PREFS_KEY, deviceUuid.toString())
                    .commit();
        }
    }

    /**
     * Double-checked locking: only the first call's context is used, and contexts passed in later
     * calls are ignored once the instance exists.
     */
    public static DeviceIdentifier getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceIdentifier.class) {
                if (instance == null) {
                    instance = new DeviceIdentifier(context);
                }
            }
        }
        return instance;
    }

    public String getImei() {
        return imei;
    }

    public String getImsi() {
        return imsi;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public UUID getDeviceUuid() {
        return deviceUuid;
    }

    public void setDeviceUuid(UUID deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }
}
