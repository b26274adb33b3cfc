package app.analytics;

/**
 * The SDK's settings from init, kept by ConfigManager as JSON.
 */
public class SdkConfig {
    public String analyticsUrl;
    public String channel;
    public String installChannel;
    public String referrer;
    public String trafficId;
    public String source;
    public String googleAdId;
    public String appId;
    public String realAppId;
    public String videoxSdkCode;
    /**
     * The init's encode key: with the device id, the key of the reports.
     */
    public String encryptKey;
    /**
     * The init's decode key: the key of the server's answers.
     */
    public String responseKey;
    public String userId = "";
    public String appKey = "";
    public String token = "";

    public void setAnalyticsUrl(String analyticsUrl) {
        this.analyticsUrl = analyticsUrl;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setInstallChannel(String installChannel) {
        this.installChannel = installChannel;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public void setTrafficId(String trafficId) {
        this.trafficId = trafficId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setGoogleAdId(String googleAdId) {
        this.googleAdId = googleAdId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setRealAppId(String realAppId) {
        this.realAppId = realAppId;
    }

    public void setVideoxSdkCode(String videoxSdkCode) {
        this.videoxSdkCode = videoxSdkCode;
    }

    public void setEncodeKey(String encodeKey) {
        this.encryptKey = encodeKey;
    }

    public void setDecodeKey(String decodeKey) {
        this.responseKey = decodeKey;
    }

    public String getToken() {
        return token;
    }

    /**
     * The analytics URL without a trailing "/"; the tasks append their paths.
     */
    public String getBaseUrl() {
        if (analyticsUrl != null && analyticsUrl.endsWith("/")) {
            return analyticsUrl.substring(0, analyticsUrl.length() - 1);
        }
        return analyticsUrl;
    }
}
