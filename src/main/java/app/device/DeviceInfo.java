package app.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import app.analytics2.NetworkUtils;
import app.analytics2.TrackerUtils;
import app.core.AppSettings;
import app.crypto.CryptoUtil;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The head of the second tracker's uploads: the site (a setting), the app and the device.
 */
public class DeviceInfo {
    public static DeviceInfo instance;

    public String siteId = AppSettings.get(AppSettings.TRACKER_SITE_ID);
    public String packageName;
    public String appVersion;

    public DeviceInfo(Context context) {
        packageName = context.getPackageName();
        try {
            appVersion = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.fillInStackTrace();
        }
    }

    public static synchronized DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context);
        }
        return instance;
    }

    /**
     * The upload's fields beside "data", for the table of this report type.
     */
    public JSONObject buildParams(Context context, int type) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("std", siteId);
        params.put("lty", TrackerUtils.LOG_TYPES[type]);
        params.put("pkg", packageName);
        params.put("apv", appVersion);
        params.put("sdv", TrackerUtils.SDK_VERSION);
        params.put("os", "android");
        params.put("osv", Build.VERSION.RELEASE);
        params.put("brd", Build.BRAND);
        params.put("mdl", Build.MODEL);
        params.put("nty", NetworkUtils.getNetworkType(context));
        params.put("rtm", TrackerUtils.getTimestamp());
        return params;
    }

    /**
     * A value under the uploads' cipher, as Base64 text (the payload's "pid", from the pin).
     */
    public static String encrypt(String value) {
        CryptoUtil cipher = new CryptoUtil();
        return cipher.encode(cipher.encrypt(value.getBytes(StandardCharsets.UTF_8)));
    }
}
