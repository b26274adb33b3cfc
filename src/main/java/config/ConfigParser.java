package config;

/**
 * Turns downloaded or kept bytes into a config.
 */
public interface ConfigParser<T extends ConfigBean> {
    /**
     * The parsed config, or null when the bytes are not a usable config.
     */
    T parseConfig(byte[] bytes);

    /**
     * The config used when none was kept from an earlier run (may be null).
     */
    T getDefaultConfig();
}
