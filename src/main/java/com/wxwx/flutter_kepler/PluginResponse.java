package com.wxwx.flutter_kepler;

/**
 * A Kepler result for Flutter: its code, message and data.
 */
public class PluginResponse {

    public final String code;
    public final String message;
    public final Object data;

    public PluginResponse(String code, String message, Object data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }
}
