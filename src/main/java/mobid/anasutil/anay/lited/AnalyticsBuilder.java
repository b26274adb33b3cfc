/*
 * Holds the start settings as public fields, which a nested Builder fills through chained setters
 * and returns from build. Every setter writes into the single instance the Builder creates with
 * itself, and nothing is validated or copied on the way.
 */
package mobid.anasutil.anay.lited;

/**
 * The settings AnalyticsSdk.init starts the SDK with, made by its Builder.
 */
public class AnalyticsBuilder {
    public boolean uploadInstallAndAds;
    /**
     * No setter exists for this field, so it stays false unless it is assigned on the built
     * object.
     */
    public boolean global;
    /**
     * Stays 0 unless setAppVersionCode is called.
     */
    public int appVersionCode;
    public String analyticsUrl;
    public String appsFlyerKey;
    public String buglyAppId;
    public String channel;
    public String installChannel;
    /**
     * Like source and googleAdId, this field has no setter and stays null unless it is assigned
     * directly.
     */
    public String referrer;
    public String trafficId;
    public String source;
    public String googleAdId;
    public String appId;
    public String realAppId;
    public String videoxSDKCode;
    public String encodeKey;
    public String decodeKey;
    /**
     * No setter fills this array, so it is null unless it is set on the built object.
     */
    public String[] ignoreActs;

    public static class Builder {
        /**
         * This instance is created once with the Builder and changed in place, so one Builder
         * yields exactly one settings object.
         */
        private final AnalyticsBuilder b = new AnalyticsBuilder();

        public Builder setAnalyticsUrl(String analyticsUrl) {
            b.analyticsUrl = analyticsUrl;
            return this;
        }

        public Builder setAppsFlyerKey(String appsFlyerKey) {
            b.appsFlyerKey = appsFlyerKey;
            return this;
        }

        public Builder setTrafficId(String trafficId) {
            b.trafficId = trafficId;
            return this;
        }

        public Builder setInstallChannel(String installChannel) {
            b.installChannel = installChannel;
            return this;
        }

        public Builder setBuglyAppId(String buglyAppId) {
            b.buglyAppId = buglyAppId;
            return this;
        }

        public Builder setAppId(String appId) {
            b.appId = appId;
            return this;
        }

        public Builder setRealAppId(String realAppId) {
            b.realAppId = realAppId;
            return this;
        }

        public Builder setEncodeKey(String encodeKey) {
            b.encodeKey = encodeKey;
            return this;
        }

        public Builder setDecodeKey(String decodeKey) {
            b.decodeKey = decodeKey;
            return this;
        }

        public Builder setVideoxSDKCode(String videoxSDKCode) {
            b.videoxSDKCode = videoxSDKCode;
            return this;
        }

        public Builder setUploadInstallAndAds(boolean uploadInstallAndAds) {
            b.uploadInstallAndAds = uploadInstallAndAds;
            return this;
        }

        public Builder setAppVersionCode(int appVersionCode) {
            b.appVersionCode = appVersionCode;
            return this;
        }

        public Builder setChannel(String channel) {
            b.channel = channel;
            return this;
        }

        /**
         * Returns the same instance on every call. Two builds from one Builder are therefore the
         * same object, and setters called after build still change it.
         */
        public AnalyticsBuilder build() {
            return b;
        }
    }
}
