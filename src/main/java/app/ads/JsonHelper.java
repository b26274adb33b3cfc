/*
 * Static shortcuts to the shared Gson from GsonProvider: parse JSON into a given type, or
 * serialize a value.
 */
package app.ads;

import app.analytics.GsonProvider;

import java.lang.reflect.Type;

public class JsonHelper {

    public static Object fromJson(String json, Type type) {
        return GsonProvider.getGson().fromJson(json, type);
    }

    public static String toJson(Object value) {
        return GsonProvider.getGson().toJson(value);
    }
}
