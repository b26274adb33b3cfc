package app.analytics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.UUID;

/**
 * The device and app values the events and report headers carry. None is null: an id that cannot
 * be had is "".
 */
public class DeviceUtil {
    public static final String KEY_GUID = "db_guid_key";

    public static int appVersionCode;
    public static String guid;
    public static String gaid;
    public static final String sessionId = UUID.randomUUID().toString();

    /**
     * The device's bucket, 0 to 99, fixed by its guid.
     */
    public static int getBucketId(Context context) {
        return Math.abs(getGuid(context).hashCode() % 100);
    }

    public static void setAppVersionCode(int code) {
        appVersionCode = code;
    }

    /**
     * The version code init was given, else the package's.
     */
    public static int getVersionCode(Context context) {
        if (appVersionCode > 0) {
            return appVersionCode;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The Google advertising id. It is asked of Play services once, off the main thread; "" without
     * them or until then.
     */
    public static String getGaid(Context context) {
        if (gaid == null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                return "";
            }
            try {
                gaid = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
            } catch (Throwable e) {
                gaid = "";
            }
        }
        return gaid == null ? "" : gaid;
    }

    /**
     * A random id, made once and kept in the status table.
     */
    public static synchronized String getGuid(Context context) {
        if (guid == null) {
            DbProvider.EventDao db = DbProvider.getDb(context);
            guid = db.getString(KEY_GUID);
            if (guid == null) {
                guid = UUID.randomUUID().toString();
                db.putString(KEY_GUID, guid);
            }
        }
        return guid;
    }

    public static String getSessionId(Context context) {
        return sessionId;
    }

    public static String getUserId(Context context) {
        SdkConfig cfg = ConfigManager.getInstance(context).getConfig();
        return cfg == null || cfg.userId == null ? "" : cfg.userId;
    }

    /**
     * The MD5 of ANDROID_ID, else the guid.
     */
    public static String getDeviceId(Context context) {
        String androidId = getAndroidId(context);
        return androidId.length() > 0 ? Md5Util.md5Hex(androidId) : getGuid(context);
    }

    public static String getChannel(Context context) {
        SdkConfig cfg = ConfigManager.getInstance(context).getConfig();
        return cfg == null || cfg.channel == null ? "" : cfg.channel;
    }

    /**
     * "" where the system refuses it (Android 10 and later) or without the phone permission.
     */
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = Build.VERSION.SDK_INT >= 26 ? tm.getImei() : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getOsVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    /**
     * The OAID: only the device maker's closed SDK gives it, which this app does not carry.
     */
    public static String getOgaid(Context context) {
        return "";
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * The SDK code the init was given.
     */
    public static String getCodeId() {
        ConfigManager manager = ConfigManager.instance;
        SdkConfig cfg = manager == null ? null : manager.getConfig();
        return cfg == null || cfg.videoxSdkCode == null ? "" : cfg.videoxSdkCode;
    }
}
