/*
 * Builds and sends analytics events for the mediation SDK through AnalyticsSdk. Plain events go
 * through sendEvent, ad events through sendAdEvent or trackAdEvent, and attribution events through
 * sendAfEvent. The first three attach the segment id from the currently served AdConfigBean, or
 * null before any config is loaded. sendMedEvent, sendDevEvent and sendDevEventWithNetwork
 * assemble a category map from their non-empty arguments plus OS level, connection type,
 * manufacturer and model. The many sendMed, cache and platform helpers only fix the event name
 * passed to sendMedEvent. Every path that sends a category map stamps g_sdkplatform into it.
 */
package app.ads;

import android.os.Build;
import android.text.TextUtils;

import com.zendeza.mediation.base.L;
import com.zendeza.mediation.bean.AdConfigBean;

import java.util.HashMap;
import java.util.Map;

import mobi.melvono.base.ComponentHolder;

import mobid.anasutil.anay.lited.AnalyticsSdk;

/**
 * 广告事件统计上报
 */
public class AdEventTracker {
    /**
     * Passed as the first argument of every AnalyticsSdk call here.
     */
    public static String sdkName = "mediation";
    /**
     * 通用事件统计
     */
    public static void sendEvent(String eventName, String value1, String value2, String value3) {
        // Read on each call, so the segment id follows getAdConfig, including a frozen switched
        // config.
        AdConfigBean adConfigBean =  AdConfigManager.getAdConfig();

        AnalyticsSdk.sendEvent(sdkName,
                eventName, value1, value2, value3, adConfigBean != null ? adConfigBean.getSegmentId() : null);
    }

    public static void sendSdkInitEvent() {
        AdEventTracker.sendEvent("storm_sdk_init", null, null, null);
    }

    /**
     * The config update callback passes "success" with a null code, or "failed" with the numeric
     * code as text.
     */
    public static void sendSyncConfig(String status, String code) {
        AdEventTracker.sendEvent("sdk_sync_config", status, code, null);
    }

    public static void sendReportAdInfosFailed(String reason) {
        AdEventTracker.sendEvent("on_report_ad_infos_failed", reason, null, null);
    }

    /**
     * 通用打点上报
     */
    public static void sendAdEvent(String eventName, String eventType, Map<String, String> category) {
        AdConfigBean adConfigBean =  AdConfigManager.getAdConfig();

        // A null map is replaced by a new one. A supplied map is changed in place by the put
        // below, so callers see the added key.
        if (category == null) {
            category = new HashMap<String, String>();
        }
        category.put("g_sdkplatform", "videox");
        AnalyticsSdk.sendAdEvent(sdkName,
                eventName, eventType, category, adConfigBean != null ? adConfigBean.getSegmentId() : null);
        // Only this debug log reads network, crttype and bidid; missing keys print as null.
        L.d("track event: action: " + eventName + ", platform: " + category.get("network")
                + ", ad type: " + category.get("crttype") + ", session id: " + category.get("bidid"));
    }

    public static void sendRewardInfo(String action, Map<String, String> params) {
        // The action becomes the event name and "send_reward_info" the event type; params is
        // modified in place by sendAdEvent.
        AdEventTracker.sendAdEvent(action, "send_reward_info", params);
    }

    /**
     * ares_med_request 广告平台广告请求
     */
    public static void sendMedRequest(String bidid, String network, String crttype, String slot_id, String ad_unit_id) {
        sendMedEvent("ares_med_request", bidid, network, crttype, slot_id, ad_unit_id, null, null, null, null);
    }

    /**
     * 广告平台广告填充失败
     */
    public static void sendMedFillFail(String bidid, String network, String crttype, String slot_id, String ad_unit_id, String error) {
        sendMedEvent("ares_med_fill_fail", bidid, network, crttype, slot_id, ad_unit_id, null, null, null, error);
    }

    /**
     * 广告平台广告展现
     */
    public static void sendMedImpression(String bidid, String network, String crttype, String slot_id, String ad_unit_id, String offer, String offer_title, String offer_size) {
        sendMedEvent("ares_med_impression", bidid, network, crttype, slot_id, ad_unit_id, offer, offer_title, offer_size, null);
    }

    /**
     * Shared builder for the ares_ events. Each optional argument is added only when non-empty, so
     * a null error leaves no error key, while the four device keys are always present. The event
     * type is an empty string.
     */
    public static void sendMedEvent(String eventName, String bidid, String network, String crttype,
                                     String slot_id, String ad_unit_id, String offer,
                                     String offer_title, String offer_size, String error) {
        Map<String, String> category = new HashMap<String, String>();
        if (!TextUtils.isEmpty(bidid))
            category.put("bidid", bidid);
        if (!TextUtils.isEmpty(network))
            category.put("network", network);
        if (!TextUtils.isEmpty(crttype))
            category.put("crttype", crttype);
        if (!TextUtils.isEmpty(offer))
            category.put("offer", offer);
        if (!TextUtils.isEmpty(offer_size))
            category.put("offer_size", offer_size);
        if (!TextUtils.isEmpty(offer_title))
            category.put("offer_title", offer_title);
        if (!TextUtils.isEmpty(slot_id))
            category.put("slot_id", slot_id);
        if (!TextUtils.isEmpty(ad_unit_id))
            category.put("ad_unit_id", ad_unit_id);
        if (!TextUtils.isEmpty(error))
            category.put("error", error);

        category.put("osv", String.valueOf(Build.VERSION.SDK_INT));
        // Connection type is read through the context held by ComponentHolder, not the one stored
        // in AdConfigManager.
        category.put("conn", DeviceInfo.getConnectionType(ComponentHolder.getContext()));
        category.put("devicetype", Build.MANUFACTURER);
        category.put("devicemodel", Build.MODEL);

        sendAdEvent(eventName, "", category);
    }

    //开发者打点上报
    public static void trackAdEvent(String eventName, String eventType, Map<String, String> category) {
        // Same as sendAdEvent except for the log line, which omits the network.
        AdConfigBean adConfigBean =  AdConfigManager.getAdConfig();

        if (category == null) {
            category = new HashMap<String, String>();
        }
        category.put("g_sdkplatform", "videox");
        AnalyticsSdk.sendAdEvent(sdkName, eventName, eventType, category, adConfigBean != null ? adConfigBean.getSegmentId() : null);
        L.d("track event: action: " + eventName
                + ", ad type: " + category.get("crttype") + ", bidid:" + category.get("bidid"));
    }

    /**
     * Like sendMedEvent but for developer events, sent with event type "dev" and limited to bidid,
     * crttype and slot_id plus the device keys.
     */
    public static void sendDevEvent(String action, String slot_id, String crttype, String bidid) {
        Map<String, String> category = new HashMap<String, String>();
        if (!TextUtils.isEmpty(bidid))
            category.put("bidid", bidid);
        if (!TextUtils.isEmpty(crttype))
            category.put("crttype", crttype);
        if (!TextUtils.isEmpty(slot_id))
            category.put("slot_id", slot_id);
        category.put("osv", String.valueOf(Build.VERSION.SDK_INT));
        category.put("conn", DeviceInfo.getConnectionType(ComponentHolder.getContext()));
        category.put("devicetype", Build.MANUFACTURER);
        category.put("devicemodel", Build.MODEL);
        trackAdEvent(action, "dev", category);
    }

    /**
     * Adds the network key to what sendDevEvent sends; the interstitial listener uses it for
     * ares_dev_fill.
     */
    public static void sendDevEventWithNetwork(String action, String slot_id, String crttype, String bidid, String network) {
        Map<String, String> category = new HashMap<String, String>();
        if (!TextUtils.isEmpty(bidid))
            category.put("bidid", bidid);
        if (!TextUtils.isEmpty(crttype))
            category.put("crttype", crttype);
        if (!TextUtils.isEmpty(slot_id))
            category.put("slot_id", slot_id);
        if (!TextUtils.isEmpty(network))
            category.put("network", network);
        category.put("osv", String.valueOf(Build.VERSION.SDK_INT));
        category.put("conn", DeviceInfo.getConnectionType(ComponentHolder.getContext()));
        category.put("devicetype", Build.MANUFACTURER);
        category.put("devicemodel", Build.MODEL);
        trackAdEvent(action, "dev", category);
    }

    //af 上报
    public static void sendAfEvent(String eventName, String eventType, Map<String, String> category) {
        // Unlike the ad paths, no segment id is attached and an empty string fills the fourth
        // AnalyticsSdk argument.
        if (category == null) {
            category = new HashMap<String, String>();
        }
        category.put("g_sdkplatform", "videox");
        AnalyticsSdk.sendAfEvent(sdkName, eventName, eventType, "", category);
        L.d("track event: action: " + eventName + ", palteform: " + category.get("network")
                + ", ad type: " + category.get("crttype") + ", session id: " + category.get("bidid"));
    }

    public static void sendAfInfo(String eventName, Map<String, String> category) {
        // A null map sends nothing here, whereas sendAfEvent would send with a new map; a supplied
        // map gains the device keys in place.
        if (category == null) return;
        category.put("osv", String.valueOf(Build.VERSION.SDK_INT));
        category.put("conn", DeviceInfo.getConnectionType(ComponentHolder.getContext()));
        category.put("devicetype", Build.MANUFACTURER);
        category.put("devicemodel", Build.MODEL);
        AdEventTracker.sendAfEvent(eventName, "af_info", category);
    }

    /**
     * 广告填充
     */
    public static void sendMedFill(String bidid, String network, String crttype, String slot_id, String ad_unit_id) {
        sendMedEvent("ares_med_fill", bidid, network, crttype, slot_id, ad_unit_id, null, null, null, null);
    }

    /**
     * 广告平台广告点击
     */
    public static void sendMedClick(String bidid, String network, String crttype, String slot_id, String ad_unit_id, String offer, String offer_title, String offer_size) {
        sendMedEvent("ares_med_click", bidid, network, crttype, slot_id, ad_unit_id, offer, offer_title, offer_size, null);
    }

    /**
     * 广告平台广告关闭
     */
    public static void sendMedClose(String bidid, String network, String crttype, String slot_id, String ad_unit_id) {
        sendMedEvent("ares_med_close", bidid, network, crttype, slot_id, ad_unit_id, null, null, null, null);
    }

    public static void sendCacheTimeout(String bidid, String network, String crttype, String slot_id, String ad_unit_id, String reason) {
        // The reason argument travels under the error key, as in the other cache and platform
        // helpers below.
        sendMedEvent("ares_cache_timeout", bidid, network, crttype, slot_id, ad_unit_id, null, null, null, reason);
    }

    public static void sendAddCache(String bidid, String network, String crttype, String slot_id, String ad_unit_id, String reason) {
        sendMedEvent("ares_add_cache", bidid, network, crttype, slot_id, ad_unit_id, null, null, null, reason);
    }

    public static void sendGetCache(String bidid, String network, String crttype, String slot_id, String ad_unit_id, String reason) {
        sendMedEvent("ares_get_cache", bidid, network, crttype, slot_id, ad_unit_id, null, null, null, reason);
    }

    public static void sendPlatformReadyRequest(String bidid, String network, String crttype, String slot_id, String ad_unit_id, String reason) {
        sendMedEvent("ares_platform_ready_request", bidid, network, crttype, slot_id, ad_unit_id, null, null, null, reason);
    }
}
