package config;

import android.content.Context;

import download.HttpConfigDownloader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of the config services by name.
 */
public class ConfigUpdateMgr {
    private static final ConfigUpdateMgr INSTANCE = new ConfigUpdateMgr();

    public final Map<String, ConfigService> services = new ConcurrentHashMap<>();

    public static ConfigUpdateMgr getInstance() {
        return INSTANCE;
    }

    /**
     * Makes a new service for name from builder; a service registered earlier under that name is
     * stopped and replaced. The new one does nothing until onStart.
     */
    public ConfigService register(String name, Builder<?> builder) {
        ConfigService service = new ConfigService(name, builder);
        ConfigService old = services.put(name, service);
        if (old != null) {
            old.stop();
        }
        return service;
    }

    /**
     * The service registered under name, or null.
     */
    public ConfigService getService(String name) {
        return services.get(name);
    }

    /**
     * Told after each fetch, on the service's thread: code 0 = a new config is in use, any other
     * code = the fetch failed and the config is unchanged.
     */
    public interface UpdateListener {
        void onUpdate(int code, String msg);
    }

    /**
     * Settings of a service. Times are in ms.
     */
    public static class Builder<T extends ConfigBean> {
        long timeout = 60000L;
        long updateInterval = 60000L;
        String url;
        Context context;
        HttpConfigDownloader downloader;
        ConfigParser<T> parser;
        UpdateListener listener;

        public Builder() {
        }

        /**
         * Download timeout.
         */
        public Builder<T> setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        /**
         * Time between fetches; 0 or less fetches only once, at start.
         */
        public Builder<T> setUpdateInterval(long ms) {
            this.updateInterval = ms;
            return this;
        }

        public long getUpdateInterval() {
            return updateInterval;
        }

        public Builder<T> setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * Gives the files dir the last good config is kept in; without it nothing is kept.
         */
        public Builder<T> setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder<T> setDownloader(HttpConfigDownloader downloader) {
            this.downloader = downloader;
            return this;
        }

        public Builder<T> setParser(ConfigParser<T> parser) {
            this.parser = parser;
            return this;
        }

        public Builder<T> setListener(UpdateListener listener) {
            this.listener = listener;
            return this;
        }
    }
}
