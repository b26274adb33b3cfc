/*
 * Builds the JSON text of one analytics record for the JDMaManager library. buildAndStore picks a
 * path: with a LogEvent it calls buildEventJson, which starts from buildEventObject; without one
 * it calls buildBaseJson. buildEventObject merges event fields, the TimingRecord from
 * JDMaManager.e, the InfoBundle from JDMaManager.f and the network type into one JSONObject.
 * Empty-string fields are left out, and isTrackedType withholds page-level fields from click,
 * error and custom events. A JSONException is printed, not thrown, so callers get an empty string
 * or a partly filled object.
 */
package app.analytics2;

import android.content.Context;

import app.device.DeviceInfo;
import app.device.InfoBundle;
import app.device.LogEvent;
import app.device.TimingRecord;

import com.jingdong.jdma.entrance.JDMaManager;
import com.jingdong.jdma.entrance.JDMaManager.LogType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonPayloadBuilder {
	public static final String TAG = "g";
	public String serial = "";
	public String lastJson = "";
	
	// Page-level fields are only sent for types other than click, error and custom events.
	public static final boolean isTrackedType(LogType paramLogType) {
		// For example LOGPV, LOGPROPERTY, LOGORDER and LOGSHOW give true, and a null type also
		// gives true because it equals none of the three.
		return paramLogType != LogType.LOGCLICK && paramLogType != LogType.LOGERROR && paramLogType != LogType.LOGCE;
	}

	/**
	 * paramHashMap must not be null here, because its entries are iterated without a check. Its
	 * entries are put after "nty", so a map key "nty" replaces the network type. The result is ""
	 * if a JSONException occurs.
	 */
	public static String buildBaseJson(Context context, HashMap<String, String> paramHashMap) {
		String json = "";
		try {
			JSONObject localJSONObject = new JSONObject();
			TimingRecord timingRecord = JDMaManager.e(context);
			// With no timing record, vts, seq and ctm are absent from the result.
			if (timingRecord != null) {
				localJSONObject.put("vts", timingRecord.visitTimes);
				localJSONObject.put("seq", JDMaManager.g());
				localJSONObject.put("ctm", System.currentTimeMillis());
			}
			localJSONObject.put("nty", NetworkUtils.getNetworkType(context));
			for (Iterator<Entry<String, String>> localIterator = paramHashMap.entrySet().iterator(); localIterator.hasNext();) {
				Entry<String, String> localEntry = localIterator.next();
				localJSONObject.put(localEntry.getKey(), localEntry.getValue());
			}
			json = localJSONObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Unlike buildBaseJson, a null map is allowed. Map entries are put last, so they replace
	 * fields of the same name: a map holding "typ" overrides the type code.
	 */
	public static String buildEventJson(Context paramContext, LogEvent paramLogEvent, HashMap<String, String> paramHashMap) {
		String json = "";
		try {
			JSONObject jsonObject = buildEventObject(paramContext, paramLogEvent);
			if (paramHashMap != null) {
				Iterator<Entry<String, String>> localIterator = paramHashMap.entrySet().iterator();
				while (localIterator.hasNext()) {
					Entry<String, String> localEntry = localIterator.next();
					jsonObject.put(localEntry.getKey(), localEntry.getValue());
				}
			}
			json = jsonObject.toString();
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}
		return json;
	}

	/**
	 * The object is returned even after a JSONException, holding whatever keys were put before the
	 * failure.
	 */
	public static JSONObject buildEventObject(Context context, LogEvent logEvent) {
		JSONObject localJSONObject = new JSONObject();
		try {
			if (!"".equals(logEvent.type)) {
				// Each known LogType maps to a short code from TrackerUtils. A type with no branch
				// here gets no "typ" key.
				if (logEvent.type == LogType.LOGCLICK) {
					localJSONObject.put("typ", TrackerUtils.keyTypeClick);
				} else if (logEvent.type == LogType.LOGPV) {
					localJSONObject.put("typ", TrackerUtils.keyTypePv);
				} else if (logEvent.type == LogType.LOGPROPERTY) {
					localJSONObject.put("typ", TrackerUtils.keyTypeProperty);
				} else if (logEvent.type == LogType.LOGORDER) {
					localJSONObject.put("typ", TrackerUtils.keyTypeOrder);
				} else if (logEvent.type == LogType.LOGSHOW) {
					localJSONObject.put("typ", TrackerUtils.keyTypeShow);
				} else if (logEvent.type == LogType.LOGCE) {
					localJSONObject.put("typ", TrackerUtils.keyTypeCe);
				} else if (logEvent.type == LogType.LOGERROR) {
					localJSONObject.put("typ", TrackerUtils.keyTypeError);
				}
			}
			if (!"".equals(logEvent.pin)) {
				localJSONObject.put("pin", logEvent.pin);
				// "pid" holds DeviceInfo.encrypt applied to the pin, and it is sent next to the
				// raw pin.
				localJSONObject.put("pid", DeviceInfo.encrypt(logEvent.pin));
			}
			if (!"".equals(logEvent.pageClass)) {
				localJSONObject.put("ctp", logEvent.pageClass);
			}
			if ((!"".equals(logEvent.referrer)) && (isTrackedType(logEvent.type))) {
				localJSONObject.put(TrackerUtils.keyReferer, logEvent.referrer);
			}
			// vts, seq and ctm go out for every type when a timing record exists. The three
			// session times are added only for tracked types.
			TimingRecord timingRecord = JDMaManager.e(context);
			if (timingRecord != null) {
				localJSONObject.put("vts", timingRecord.visitTimes);
				localJSONObject.put("seq", JDMaManager.g());
				localJSONObject.put("ctm", System.currentTimeMillis());
				if (isTrackedType(logEvent.type)) {
					localJSONObject.put("fst", timingRecord.firstSessionTime);
					localJSONObject.put("pst", timingRecord.previousSessionTime);
					localJSONObject.put("vct", timingRecord.currentVisitTime);
				}
			}
			if ((!"".equals(logEvent.loadTime)) && (isTrackedType(logEvent.type))) {
				localJSONObject.put("ldt", logEvent.loadTime);
			}
			// "utt" is written for every type whenever a bundle exists, even when it is empty. The
			// utm and ad fields also need a tracked type and a non-empty value.
			InfoBundle infoBundle = JDMaManager.f(context);
			if (infoBundle != null) {
				localJSONObject.put("utt", infoBundle.utmTime);
				if (isTrackedType(logEvent.type)) {
					if (!"".equals(infoBundle.utmSource)) {
						localJSONObject.put("usc", infoBundle.utmSource);
					}
					if (!"".equals(infoBundle.utmCampaign)) {
						localJSONObject.put("ucp", infoBundle.utmCampaign);
					}
					if (!"".equals(infoBundle.utmMedium)) {
						localJSONObject.put("umd", infoBundle.utmMedium);
					}
					if (!"".equals(infoBundle.utmTerm)) {
						localJSONObject.put("utr", infoBundle.utmTerm);
					}
					if (!"".equals(infoBundle.adSource)) {
						localJSONObject.put("ads", infoBundle.adSource);
					}
					if (!"".equals(infoBundle.adKey)) {
						localJSONObject.put("adk", infoBundle.adKey);
					}
				}
			}
			if ((!"".equals(logEvent.longitude)) && (isTrackedType(logEvent.type))) {
				localJSONObject.put("lon", logEvent.longitude);
			}
			if ((!"".equals(logEvent.latitude)) && (isTrackedType(logEvent.type))) {
				localJSONObject.put("lat", logEvent.latitude);
			}
			// The network type is added unconditionally, as in buildBaseJson.
			localJSONObject.put("nty", NetworkUtils.getNetworkType(context));
			if ((!"".equals(logEvent.customValue)) && (isTrackedType(logEvent.type))) {
				localJSONObject.put("uct", logEvent.customValue);
			}
			// par, sku, ord and shp are sent for any event type once they are non-empty.
			if (!"".equals(logEvent.pageParams)) {
				localJSONObject.put("par", logEvent.pageParams);
			}
			if ((!"".equals(logEvent.referrerParams)) && (isTrackedType(logEvent.type))) {
				localJSONObject.put("rpr", logEvent.referrerParams);
			}
			if (!"".equals(logEvent.sku)) {
				localJSONObject.put("sku", logEvent.sku);
			}
			if (!"".equals(logEvent.order)) {
				localJSONObject.put("ord", logEvent.order);
			}
			if (!"".equals(logEvent.shop)) {
				localJSONObject.put("shp", logEvent.shop);
			}
			// Click name, parameter and target are only sent for LOGCLICK events.
			if (isClickType(logEvent.type)) {
				if (!"".equals(logEvent.clickName)) {
					localJSONObject.put("cls", logEvent.clickName);
				}
				if (!"".equals(logEvent.clickParam)) {
					localJSONObject.put("clp", logEvent.clickParam);
				}
				if (!"".equals(logEvent.target)) {
					localJSONObject.put("tar", logEvent.target);
				}
			}
			// A null page serial or sequence is sent as "-1" rather than omitted. For a pageview
			// with both null, the record contains "psn":"-1" and "psq":"-1".
			if (isTrackedType(logEvent.type)) {
				String pageSerial = JDMaManager.j();
				String pageSequence = JDMaManager.i();
				if (null == pageSerial) {
					pageSerial = "-1";
				}
				localJSONObject.put("psn", pageSerial);
				if (null == pageSequence) {
					pageSequence = "-1";
				}
				localJSONObject.put("psq", pageSequence);
			}
			// JDMaManager.h is called twice: once for the null check and once for the value stored
			// under "ext".
			if (JDMaManager.h() != null) {
				localJSONObject.put("ext", JDMaManager.h());
			}
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}
		return localJSONObject;
	}

	/**
	 * lastJson is overwritten on every call. serial changes only through setSerial.
	 */
	public void buildAndStore(Context context, LogEvent logEvent, HashMap<String, String> extra) {
		// A null event takes the base path, where extra must then be non-null.
		if (logEvent != null) {
			this.lastJson = buildEventJson(context, logEvent, extra);
		} else {
			this.lastJson = buildBaseJson(context, extra);
		}
	}

	public String getLastJson() {
		return this.lastJson;
	}
	/**
	 * True only for LOGCLICK; buildEventObject uses it to decide whether to send cls, clp and tar.
	 */
	public static boolean isClickType(LogType paramLogType) {
		if ("".equals(paramLogType)) {
			return false;
		}
		return paramLogType == LogType.LOGCLICK;
	}

	public String getSerial() {
		return this.serial;
	}

	public void setLastJson(String paramString) {
		this.lastJson = paramString;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}
}
