/*
 * Persists a string-to-integer map per unit id as JSON in AdPrefs' ad-weight entry.
 */
package app.ads;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class IntMapStore {
    public static HashMap<String, Integer> loadIntMap(String unitId) {
        HashMap map = new HashMap();
        String adWeight = AdPrefs.getAdWeight(unitId);
        // An empty stored string loads as a new empty map, which matches saveIntMap writing "" for
        // a null or empty map.
        if (!TextUtils.isEmpty(adWeight)) {
            return (HashMap) JsonHelper.fromJson(adWeight, new TypeToken<HashMap<String, Integer>>() {
            }.getType());
        }
        return map;
    }

    public static void saveIntMap(String unitId, HashMap<String, Integer> map) {
        String json;
        if (map == null || map.isEmpty()) {
            json = "";
        } else {
            json = JsonHelper.toJson(map);
        }
        AdPrefs.saveAdWeight(unitId, json);
    }
}
