package app.analytics;

import android.content.Context;

/**
 * Holds the SDK's config. update keeps it in the status table, so a process that StatService
 * starts without init reads it back.
 */
public class ConfigManager {
    public static final String KEY_CONFIG = "db_sdk_config_key";

    public static volatile ConfigManager instance;

    public final Context context;
    public SdkConfig config;

    public ConfigManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ConfigManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager(context);
                }
            }
        }
        return instance;
    }

    public synchronized void update(String sdkConfigJson) {
        config = GsonProvider.getGson().fromJson(sdkConfigJson, SdkConfig.class);
        DbProvider.getDb(context).putString(KEY_CONFIG, sdkConfigJson);
    }

    /**
     * The config of the last update, in this process or an earlier one; null when there was none.
     */
    public synchronized SdkConfig getConfig() {
        if (config == null) {
            String json = DbProvider.getDb(context).getString(KEY_CONFIG);
            if (json != null) {
                config = GsonProvider.getGson().fromJson(json, SdkConfig.class);
            }
        }
        return config;
    }
}
