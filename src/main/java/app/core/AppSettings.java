package app.core;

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

    public static final Map<String, String> DEFAULTS = new HashMap<>();

    static {
        DEFAULTS.put(ANALYTICS_URL, "https://analytics.adplatform.example/");
        DEFAULTS.put(ANALYTICS_ENCODE_KEY, "YOUR_ANALYTICS_ENCODE_KEY");
        DEFAULTS.put(ANALYTICS_DECODE_KEY, "YOUR_ANALYTICS_DECODE_KEY");
        DEFAULTS.put(ADS_URL, InitSDK.ZYT_BASE_URL);
        DEFAULTS.put(ADS_APP_ID, "YOUR_ADS_APP_ID");
        DEFAULTS.put(ADS_KEY, "");
    }

    public static String get(String name) {
        return System.getProperty(name, DEFAULTS.get(name));
    }
}
