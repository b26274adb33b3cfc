package config;

/**
 * Marker for a parsed config, the value a ConfigService holds.
 */
public interface ConfigBean {
}
