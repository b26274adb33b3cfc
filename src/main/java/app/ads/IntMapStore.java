package app.ads;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class IntMapStore {
    /**
     * An empty stored value gives a new empty map, so callers never parse an empty string.
     */
    public static HashMap<String, Integer> loadIntMap(String str) {
        HashMap hashMap = new HashMap();
        String adWeight = AdPrefs.getAdWeight(str);
        if (!TextUtils.isEmpty(adWeight)) {
            return (HashMap) JsonHelper.fromJson(adWeight, new TypeToken<HashMap<String, Integer>>() {
            }.getType());
        }
        return hashMap;
    }

    public static void saveIntMap(String str, HashMap<String, Integer> hashMap) {
        String str2;
        // Null and empty maps are both stored as "", which loadIntMap reads back as an empty map.
        if (hashMap == null || hashMap.isEmpty()) {
            str2 = "";
        } else {
            str2 = JsonHelper.toJson(hashMap);
        }
        AdPrefs.saveAdWeight(str, str2);
    }
}
