/*
 * Static helpers for the ad SDK. They convert dp to pixels, read the screen size and cellular
 * network type, make random UUIDs, and check JSON text. They also build the remote config request
 * URL from an AdConfig plus device and app details, and put device fields into a request parameter
 * map. The sdk_vername sent in the config URL and getSdkVersion return the same literal "1.9.0".
 */
package app.ads;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;

import java.util.Map;
import java.util.UUID;

import mobi.melvono.ZYTMediationSDK;

import org.json.JSONObject;

public class AdUtils {

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. For
        // example, 10dp at density 2.75 gives 27.5 + 0.5 = 28.0, so the result is 28. For negative
        // values the cast truncates toward zero, so -10dp gives -27.0, which is -27.
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }


    public static int getScreenSize(Context ctx, boolean width) { // true is width, false is height
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        // The boolean only picks the axis from the display size in pixels: true returns size.x and
        // false returns size.y.
        return width ? size.x : size.y;
    }


    public static synchronized String generateUuid() {
        // Returns a random type 4 UUID in the standard 36-character hyphenated hex form.
        return UUID.randomUUID().toString();
    }


    public static String getNetworkTypeName(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Only the listed 2G and 3G types have names. Any other value, including LTE and
            // unknown, falls to the default and returns "unkown", spelled exactly as here. An
            // exception while reading the telephony service is printed, and the method returns an
            // empty string.
            switch (tm.getNetworkType()) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    return "1xrtt";
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    return "cdma";
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    return "edge";
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    return "ehrpd";
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    return "evdo_0";
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    return "evdo_a";
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    return "evdo_b";
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    return "gprs";
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    return "hsdpa";
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    return "hspa";
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    return "hsupa";
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return "iden";
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    return "umts";
                default:
                    return "unkown";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Concatenates the query without URL-encoding any value. A baseUrl without a trailing slash
     * gets one added, so a base of "a/b" yields "a/b/v3/config?appid=..." when configPath is
     * empty.
     */
    public static String buildConfigUrl(Context context, AdConfig config) {
        StringBuilder builder = new StringBuilder();

        builder.append(config.baseUrl);
        if (!config.baseUrl.endsWith("/")) {
            builder.append("/");
        }

        if(TextUtils.isEmpty(config.configPath)) {
            builder.append("v3/config?");
        } else {
            builder.append("cr/config?");
        }
        builder.append("appid=").append(config.appId);
        builder.append("&func=").append("ad");
        builder.append("&pkg_ver=").append(DeviceInfo.getPackageVersion(context));
        builder.append("&app_ver=").append(DeviceInfo.getAppVersion(context));
        builder.append("&gaid=").append(DeviceInfo.getGaid(context));
        builder.append("&pkg_name=").append(context.getPackageName());

        // androidid is added only when ZYTMediationSDK.version equals "V_CN"; other builds omit
        // the parameter.
        if("V_CN".equals(ZYTMediationSDK.version)) {
            builder.append("&androidid=").append(DeviceInfo.getAndroidId(context));
        }
        builder.append("&uuid=").append(AdPrefs.getOrCreateUuid());
        builder.append("&osv=").append(Build.VERSION.SDK_INT);
        // Divides by 1000 to turn milliseconds into whole seconds, truncating the remainder: 5,999
        // ms becomes 5.
        builder.append("&first_time=").append(DeviceInfo.getFirstTime(context) / 1000L);
        builder.append("&bid=").append(DeviceInfo.getBid(context));
        // Both SDK version values are literals here. sdk_vername must match getSdkVersion if
        // either one changes.
        builder.append("&sdk_vercode=").append(1);
        builder.append("&sdk_vername=").append("1.9.0");
        builder.append("&tid=").append(config.testId);

        return builder.toString();
    }

    /**
     * 添加设备参数
     *
     * @param params map格式的参数
     * @param context 设备的上下文
     *
     * */
    public static Map<String, String> addDeviceParams(Map<String, String> params, Context context) {
        // Writes into the caller's map and returns that same map, so a null map throws. conn may
        // be an empty string when the network type cannot be read.
        params.put("osv", Build.VERSION.SDK_INT + "");
        params.put("conn", getNetworkTypeName(context));
        params.put("devicetype", Build.BRAND);
        params.put("devicemodel", Build.MODEL);
        return params;
    }

    /**
     * Returns true only for a non-null, non-empty string that parses as a JSON object. A JSON
     * array such as "[1]" is rejected because JSONObject needs an object.
     */
    public static boolean isValidJson(String json) {
        if (json != null && json.length() > 0) {
            try {
                new JSONObject(json);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    public static String getSdkVersion() {
        return "1.9.0";
    }
}
