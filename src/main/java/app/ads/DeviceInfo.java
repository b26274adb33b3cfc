/*
 * Static helpers read the connection, the package values and ids through the given Context. The
 * package values share one lookup of the app's own PackageInfo, and when that lookup fails they
 * fall back to an empty string or 0. The gaid and bucket id come from BaseDataProvider and the
 * android id from DeviceUtil.
 */
package app.ads;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import mobid.anasutil.anay.lited.BaseDataProvider;

import app.analytics.DeviceUtil;

/**
 * The device and app values of the config query and the ad events.
 */
public class DeviceInfo {

    /**
     * "wifi", the mobile network's type name, or "none".
     */
    public static String getConnectionType(Context context) {
        // A null context reads the same as having no connection.
        if (context == null) {
            return "none";
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is also treated as no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected type other than Wi‑Fi is named by AdUtils.getNetworkTypeName.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : AdUtils.getNetworkTypeName(context);
    }

    public static String getPackageVersion(Context context) {
        PackageInfo pi = packageInfo(context);
        // The version code as a decimal string, so 42 gives "42".
        return pi == null ? "" : String.valueOf(pi.versionCode);
    }

    public static String getAppVersion(Context context) {
        PackageInfo pi = packageInfo(context);
        // A manifest without a versionName gives "" instead of null.
        return pi == null || pi.versionName == null ? "" : pi.versionName;
    }

    public static String getGaid(Context context) {
        return BaseDataProvider.getGaid(context);
    }

    public static String getAndroidId(Context context) {
        return DeviceUtil.getAndroidId(context);
    }

    /**
     * When the app was first installed, in ms.
     */
    public static long getFirstTime(Context context) {
        PackageInfo pi = packageInfo(context);
        return pi == null ? 0 : pi.firstInstallTime;
    }

    public static int getBid(Context context) {
        return BaseDataProvider.getBucketId(context);
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Any exception, including the NullPointerException from a null context or a missing
            // package, gives null, so the callers return their defaults.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
