package app.core;

import app.bridge.AesUtil;

import com.zendeza.mediation.InitSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's settings: where the SDKs' servers are and the keys they share with them. Each is the
 * Java system property of its name when that is set, else the default here; runs and tests point
 * them at this machine.
 */
public class AppSettings {
    public static final String ANALYTICS_URL = "knight.analytics.url";
    public static final String ANALYTICS_ENCODE_KEY = "knight.analytics.encodeKey";
    public static final String ANALYTICS_DECODE_KEY = "knight.analytics.decodeKey";
    public static final String ADS_URL = "knight.ads.url";
    public static final String ADS_APP_ID = "knight.ads.appId";
    /** The ad config's AES key (Base64); empty: the config is plain JSON. */
    public static final String ADS_KEY = "knight.ads.key";
    /** The second tracker's (app.analytics2) policy and upload hosts; defaults: TrackerUtils' own. */
    public static final String TRACKER_POLICY_URL = "knight.tracker.policyUrl";
    public static final String TRACKER_UPLOAD_URL = "knight.tracker.uploadUrl";
    /** The second tracker's site id (the policy's item) and the key of its uploads. */
    public static final String TRACKER_SITE_ID = "knight.tracker.siteId";
    public static final String TRACKER_KEY = "knight.tracker.key";
    /** The salt of the bridge's AES keys (getHttpEncrypt / getHttpDecrypt); default: AesUtil.SALT. */
    public static final String BRIDGE_SALT = "knight.bridge.salt";

    public static final Map<String, String> DEFAULTS = new HashMap<>();

    static {
        DEFAULTS.put(ANALYTICS_URL, "https://analytics.adplatform.example/");
        DEFAULTS.put(ANALYTICS_ENCODE_KEY, "YOUR_ANALYTICS_ENCODE_KEY");
        DEFAULTS.put(ANALYTICS_DECODE_KEY, "YOUR_ANALYTICS_DECODE_KEY");
        DEFAULTS.put(ADS_URL, InitSDK.ZYT_BASE_URL);
        DEFAULTS.put(ADS_APP_ID, "YOUR_ADS_APP_ID");
        DEFAULTS.put(ADS_KEY, "");
        DEFAULTS.put(TRACKER_POLICY_URL, "http://policy.tracker.example/");
        DEFAULTS.put(TRACKER_UPLOAD_URL, "http://du.tracker.example/");
        DEFAULTS.put(TRACKER_SITE_ID, "YOUR_TRACKER_SITE_ID");
        DEFAULTS.put(TRACKER_KEY, "YOUR_TRACKER_KEY");
        DEFAULTS.put(BRIDGE_SALT, AesUtil.SALT);
    }

    public static String get(String name) {
        return System.getProperty(name, DEFAULTS.get(name));
    }
}
