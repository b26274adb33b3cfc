/*
 * Shared constants for this package: a default integer code and a default error code string.
 */
package app.kepler;

/**
 * 常量统一定义
 */
public interface KeplerConstants {

    int DEFAULT_CODE = 15;

    String DEFAULT_ERROR_CODE = "-99999";
}
