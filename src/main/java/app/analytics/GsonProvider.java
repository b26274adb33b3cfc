/*
 * Lazily builds one shared Gson whose exclusion strategy drops any field whose name contains
 * g_dvc_id or g_atrack_id, but only while filterEnabled is true.
 */
package app.analytics;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonProvider {

    public static Gson gson;

    public static boolean filterEnabled;

    public static Gson getGson() {
        if (gson == null) {
            synchronized (GsonProvider.class) {
                if (gson == null) {
                    gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
                        @Override
                        public boolean shouldSkipClass(Class<?> clazz) {
                            return false;
                        }

                        @Override
                        public boolean shouldSkipField(FieldAttributes f) {
                            // 序列化过程将某些字段过滤
                            if (!isFilterEnabled()) {
                                return false;
                            }

                            final String name = f.getName();
                            // This is a substring match, so a field named g_dvc_id_hash is also
                            // skipped.
                            return name.contains("g_dvc_id") || name.contains("g_atrack_id");
                        }
                    }).create();
                }
            }
        }

        return gson;
    }

    public static boolean isFilterEnabled() {
        return filterEnabled;
    }
}
