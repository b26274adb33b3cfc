/*
 * Holds the constants and small helpers shared by the analytics code: endpoint lists, timeouts,
 * preference names and keys, and the JSON type codes that JsonPayloadBuilder writes under "typ".
 * The helpers format timestamps, parse numeric strings with a fallback, and gate debug logging on
 * a process-wide flag. saveUtmInfo and saveAdInfo write separate key sets into one private
 * SharedPreferences file, so either group can be updated without touching the other.
 * loadInfoBundle reads both groups back into one InfoBundle.
 */
package app.analytics2;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.device.InfoBundle;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

public class TrackerUtils {
	public static final String[] POLICY_URLS = new String[]{"http://policy.tracker.example/m/sys/v1", "http://policy.tracker.example/m/log/v1"};
	public static final String[] DU_URLS = new String[]{"http://du.tracker.example/m/sys/v1", "http://du.tracker.example/m/log/v1"};
	public static final int connectTimeoutMs = 30000;
    public static final int readTimeoutMs = 30000;
    public static final int maxRetries = 3;
	public static final String ENCODING = "utf-8";
	/**
	 * Every save and load method opens this same file in MODE_PRIVATE. The key strings below are
	 * the stored names, so changing any of them drops access to values saved under the old
	 * spelling.
	 */
	public static final String PREFS_NAME = "save_common_data_prefrence";
	public static final String KEY_SESSION = "common_data_sessioin";
	public static final String KEY_FIRST_SESSION_TIME = "common_data_first_session_time";
	public static final String KEY_LAST_SESSION_TIME = "common_data_last_sessioin_time";
	public static final String KEY_CUR_SESSION_TIME = "common_data_cur_sessioin_time";
	public static final String KEY_UTM_SOURCE = "common_data_m_utmsource";
	public static final String KEY_UTM_CAMPAIGN = "common_data_m_utmcampain";
	public static final String KEY_UTM_MEDIUM = "common_data_m_utmmedium";
	public static final String KEY_UTM_TERM = "common_data_m_utmterm";
	public static final String KEY_UTM_TIME = "common_data_m_utmtime";
	public static final String KEY_ADS = "common_data_m_ads";
	public static final String KEY_ADK = "common_data_m_adk";
	public static final String[] LOG_TYPES = new String[]{"exception", "statistic"};
	public static final String SDK_VERSION = "1.3";
	/**
	 * Of these names, JsonPayloadBuilder reads only keyReferer and the keyType codes. The others
	 * are written there as literals, so editing one here alone leaves the payload unchanged.
	 */
	public static final String keyPageSn = "psn";
	public static final String keyPageSeq = "psq";
	public static final String keySource = "usc";
	public static final String keyCampaign = "ucp";
	public static final String keyMedium = "umd";
	public static final String keyTerm = "utr";
	public static final String keyReferer = "ref";
	public static final String keyExtra = "ext";
	public static final String keyTypePv = "pv";
	public static final String keyTypeClick = "cl";
	public static final String keyTypeProperty = "property";
	public static final String keyTypeOrder = "order";
	public static final String keyTypeShow = "show";
	public static final String keyTypeCe = "ce";
	public static final String keyTypeSr = "sr";
	public static final String keyTypeError = "er";
	public static final String keyAdKey = "adk";
	public static final String keyAdSource = "ads";
	public static final String keyPageAp = "pap";
	public static final Long maxSessionSeconds = 30L;
	public static final Long pageTimeoutSeconds = 20L;
	public static final Long refreshSeconds = 60L;
	public static final Long retryDelaySeconds = 10L;
	public static String cachedValue = null;
	/**
	 * An AtomicBoolean, so a flag set by setDebug on one thread is seen by logDebug on others.
	 */
	public static AtomicBoolean debugEnabled = new AtomicBoolean(false);

	// Current time in seconds with microsecond fraction.
	public static final String getTimestamp() {
		// 1234567 ms gives "1234.567000", with a dot whatever the default locale.
		return "" + String.format(Locale.US, "%.6f", (System.currentTimeMillis() + 0.0D) / 1000.0D);
	}

	// Falls back to defValue when the parsed value is zero or the input is not a valid number.
	public static final Long parseLong(String value, Long defValue) {
		// rv starts at zero, so a value that fails to parse ends up at the defValue fallback.
		Long rv = 0L;
		if (isNumeric(value)) {
			try {
				// A digit string too long for a long, such as twenty nines, passes isNumeric but
				// throws here, so it falls back to defValue.
				rv = Long.parseLong(value);
			} catch(Exception e) {
				e.printStackTrace();
			}
			if(rv < 0) rv = 0L;
		}
		// Worked cases: ("42", 5) gives 42; ("0", 5), ("", 5) and ("abc", 5) give 5; ("abc", null)
		// gives 0.
		if (0L == rv && null != defValue) {
			rv = defValue;
		}
		return rv;
	}

	public static void logDebug(String tag, String msg) {
		if (debugEnabled.get()) {
			Log.d(tag, msg);
		}
	}

	public static void setDebug(boolean enabled) {
		// getAndSet is used only for its write; the returned old value is discarded.
		debugEnabled.getAndSet(enabled);
	}

	/**
	 * value must not be null, because trim is called on it. The empty string matches, since
	 * the pattern allows zero digits.
	 */
	public static boolean isNumeric(String value) {
		return Pattern.compile("[0-9]*").matcher(value.trim()).matches();
	}

	public static void saveUtmInfo(Context context, InfoBundle bundle) {
		// commit writes synchronously on the calling thread. Only the five utm keys are touched,
		// so stored ad values survive.
		SharedPreferences.Editor localEditor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		localEditor.putString(KEY_UTM_SOURCE, bundle.utmSource);
		localEditor.putString(KEY_UTM_CAMPAIGN, bundle.utmCampaign);
		localEditor.putString(KEY_UTM_MEDIUM, bundle.utmMedium);
		localEditor.putString(KEY_UTM_TERM, bundle.utmTerm);
		localEditor.putString(KEY_UTM_TIME, bundle.utmTime);
		localEditor.commit();
	}

	public static void saveAdInfo(Context context, InfoBundle infoBundle) {
		SharedPreferences.Editor localEditor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		// The ad source is stored under KEY_ADS and the ad key under KEY_ADK, and loadInfoBundle
		// reads them back the same way.
		localEditor.putString(KEY_ADS, infoBundle.adSource);
		localEditor.putString(KEY_ADK, infoBundle.adKey);
		localEditor.commit();
	}
	public static InfoBundle loadInfoBundle(Context context) {
		InfoBundle baseInfoBundle = new InfoBundle();
		SharedPreferences localSharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Missing keys read as "", so JsonPayloadBuilder's empty checks skip them. utmTime is the
		// exception: it is still sent as "utt" even when empty.
		baseInfoBundle.utmSource = localSharedPreferences.getString(KEY_UTM_SOURCE, "");
		baseInfoBundle.utmCampaign = localSharedPreferences.getString(KEY_UTM_CAMPAIGN, "");
		baseInfoBundle.utmMedium = localSharedPreferences.getString(KEY_UTM_MEDIUM, "");
		baseInfoBundle.utmTerm = localSharedPreferences.getString(KEY_UTM_TERM, "");
		baseInfoBundle.utmTime = localSharedPreferences.getString(KEY_UTM_TIME, "");
		baseInfoBundle.adKey = localSharedPreferences.getString(KEY_ADK, "");
		baseInfoBundle.adSource = localSharedPreferences.getString(KEY_ADS, "");
		return baseInfoBundle;
	}
}
