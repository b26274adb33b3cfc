/*
 * Holds constants only: the names of the HTTP headers that go with a report, and the values
 * written with them. Changing a name changes what is sent on the wire.
 */
package app.analytics;

/**
 * The report headers' names, and what is signed with them.
 */
public class ReportKeys {
    /**
     * Carries a digest of the report body, so it must be computed over exactly the bytes that are
     * sent.
     */
    public static final String HEADER_BODY_DIGEST = "sdk-body-md5";
    public static final String HEADER_CHANNEL = "sdk-channel";
    public static final String HEADER_SDK_VERSION = "sdk-version";
    public static final String HEADER_APP_KEY = "sdk-appkey";
    public static final String HEADER_PACKAGE = "sdk-package";
    public static final String HEADER_VERSION_CODE = "sdk-vercode";
    public static final String HEADER_USER_ID = "sdk-userid";
    public static final String HEADER_SDK_TYPE = "sdk-type";
    public static final String HEADER_TOKEN = "sdk-token";
    public static final String HEADER_TIMESTAMP = "sdk-timestamp";
    public static final String HEADER_IMEI = "sdk-imei";
    public static final String HEADER_ANDROID_ID = "sdk-androidid";
    public static final String HEADER_DEVICE_ID = "sdk-deviceid";
    public static final String HEADER_OS_VERSION = "sdk-osver";
    public static final String HEADER_SIGN = "sdk-sign";
    /**
     * The value sent in the sdk-type header.
     */
    public static final String SDK_TYPE = "analytics";
    /**
     * The salt mixed into the sdk-sign value. Changing it changes every signature produced.
     */
    public static final String SIGN_SALT = "YOUR_SIGN_SALT";
}
