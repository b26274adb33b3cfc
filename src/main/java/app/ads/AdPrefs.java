/*
 * Persists ad state as key-value pairs in the private "videox" SharedPreferences file: a device
 * UUID, the app id, per-unit ad weights, show counts with their start time, and a learning-mode
 * index and load count. Every accessor goes through the getString, putString, putInt, getLong and
 * putLong helpers. These do nothing on a null context and return the caller's default, so reads
 * made before ComponentHolder has a context just yield defaults. Most keys add the ad unit id or
 * group id to a fixed prefix, giving each unit its own entry. Writes use apply, so they are queued
 * rather than committed before the call returns.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.zendeza.mediation.base.L;

import java.lang.reflect.Type;
import java.util.HashMap;

import mobi.melvono.base.ComponentHolder;

public class AdPrefs {
    /**
     * Creates and saves a UUID when none is stored; if getAppContext returns null, the save is
     * dropped and each call makes a fresh UUID.
     */
    public static String getOrCreateUuid() {
        String uuid = getString(getAppContext(), "UUID", "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = AdUtils.generateUuid();
            setUuid(uuid);
        }
        return uuid;
    }

    public static void setUuid(String uuid) {
        putString(getAppContext(), "UUID", uuid);
    }

    public static String getString(@Nullable Context context,@Nullable  String key, @Nullable  String defValue) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("videox", Context.MODE_PRIVATE);
            return sp.getString(key, defValue);
        }
        return defValue;
    }

    public static void putString(final @Nullable Context context, @Nullable String key, @Nullable String value) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("videox", Context.MODE_PRIVATE);
            sp.edit().putString(key, value).apply();
        }
    }

    public static void putInt(final @Nullable Context context, @Nullable String key, int value) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("videox", Context.MODE_PRIVATE);
            sp.edit().putInt(key, value).apply();
        }
    }

    public static long getLong(@Nullable Context context, @Nullable String key, long defValue) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("videox", Context.MODE_PRIVATE);
            return sp.getLong(key, defValue);
        }
        return defValue;
    }

    public static void putLong(final @Nullable Context context, @Nullable String key, long value) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("videox", Context.MODE_PRIVATE);
            sp.edit().putLong(key, value).apply();
        }
    }

    /**
     * Returns the application context of ComponentHolder's context, or null when ComponentHolder
     * has none.
     */
    public static Context getAppContext() {
        Context context = ComponentHolder.getContext();
        if (context != null) {
            return context.getApplicationContext();
        }
        return null;
    }

    public static String getAppId(@Nullable Context context) {
            return getString(context, "sp_app_id_key", "");
    }

    public static void setAppId(@Nullable Context context, String appId) {
        putString(context, "sp_app_id_key", appId);
    }

    public static String getAdWeight(String unitId) {
        // The key prefix keeps the spelling "weigth"; changing it would leave weights already
        // saved under the old key unread.
        String weight = getString(getAppContext(),
                "ad_weigth_map_with_ad_unit_id_" + unitId,
        "");
        L.i("Ad Weigth From sp (%s) %s", unitId, weight);
        return weight;
    }

    public static void saveAdWeight(String unitId, String adWeight) {
        L.i("Ad Weigth save to sp (%s) %s", unitId, adWeight);
        putString(getAppContext(),
                "ad_weigth_map_with_ad_unit_id_" + unitId,
                adWeight);
    }

    public static void resetShowNumber(String unitId) {
        L.i("Ad show number reset in sp (%s)", unitId);
        // Stores an empty string rather than removing the key; getShowNumber treats an empty value
        // as no data and returns an empty map.
        putString(getAppContext(),
                "ad_show_number_with_ad_unit_id_" + unitId,
                "");
    }

    public static long getShowNumberStartTimestamp(String unitId) {
        // 0 means no start time has been saved for this unit.
        return getLong(getAppContext(),
                "sp_key_ad_show_number_start_timestamp_" + unitId,
                0);
    }

    public static void setShowNumberStartTimestamp(String unitId) {
        putLong(getAppContext(),
                "sp_key_ad_show_number_start_timestamp_" + unitId,
                System.currentTimeMillis());
    }

    public static HashMap<String, Integer> getShowNumber(String unitId) {
        // Raw map type so the result of fromJson can be assigned; it stays empty when nothing is
        // stored.
        HashMap result = new HashMap();
        String json = getString(getAppContext(),
                "ad_show_number_with_ad_unit_id_" + unitId,
                "");
        if (!TextUtils.isEmpty(json)) {
            // The TypeToken keeps the generic HashMap<String, Integer> type, so Gson builds a map
            // with Integer values.
            Type runtimeType = new TypeToken<HashMap<String, Integer>>() {
            }.getType();
            result = (HashMap) JsonHelper.fromJson(json, runtimeType);
        }

        L.i("Ad show number From sp (%s) %s", unitId, json);

        return result;
    }

    public static void saveShowNumber(String unitId, HashMap<String, Integer> result) {
        String json = JsonHelper.toJson(result);
        L.i("Ad show number save to sp (%s) %s", unitId, json);
        putString(getAppContext(),
                "ad_show_number_with_ad_unit_id_" + unitId,
                json);
    }

    public static void setLearningIndex(String unitId, int currentLearningModeIndex) {
        L.d("learning mode: setCurrentLearningIndex: "+currentLearningModeIndex);
        // Key is the unit id plus "_index" with no prefix; for example, unit "abc" uses
        // "abc_index".
        putInt(getAppContext(), unitId+"_index", currentLearningModeIndex);
    }

    public static void setLoadCount(String unitId, int loadCount) {
        putInt(getAppContext(), unitId+"_load", loadCount);
    }

    /**
     * Resets both the index and the load count to 0 rather than removing the keys.
     */
    public static void clearLearningIndex(String unitId) {
        L.d("learning mode: clearLearningIndex");
        setLearningIndex(unitId, 0);
        setLoadCount(unitId, 0);
    }

    public static String getLastLearningAdUnitId(String learningGroupId) {
        // Returns the default when nothing has been saved for the group.
        return getString(getAppContext(), "sp_key_last_learning_ad_unit_id_" + learningGroupId, "");
    }

    public static void setLastLearningAdUnitId(String learningGroupId, String unitId) {
        putString(getAppContext(), "sp_key_last_learning_ad_unit_id_" + learningGroupId, unitId);
    }

}
