/*
 * Holds the SDK settings in an object filled through a fluent Builder. The setters write the
 * builder's public fields and return the builder so calls can chain; build() hands the builder to
 * the constructor, which copies each value through the builder's static getters. All fields are
 * final except debugMode. The builder has no setter for debugMode, so it is changed only by
 * assigning the public field, either on the builder or on the built config.
 */
package app.ads;

/**
 * Config of SDK.
 */
public class AdConfig {
    public final String baseUrl;
    public final String appId;
    public final String channel;
    public final String configPath;
    public final String testId;
    /**
     * Not final, so it can be switched after construction; it is copied from the builder, where it
     * defaults to false.
     */
    public boolean debugMode;

    public AdConfig (Builder builder) {
        this.baseUrl = Builder.getBaseUrl(builder);
        this.appId = Builder.getAppId(builder);
        this.configPath = Builder.getConfigPath(builder);
        this.channel = Builder.getChannel(builder);
        this.debugMode = Builder.getDebugMode(builder);
        this.testId = Builder.getTestId(builder);
    }


    public static class Builder {
        /**
         * baseUrl and appId start as null. AdUtils.buildConfigUrl calls config.baseUrl.endsWith,
         * so a config built without setBaseUrl throws NullPointerException there.
         */
        public String baseUrl = null;
        public String appId = null;
        /**
         * In AdUtils.buildConfigUrl only emptiness matters: an empty configPath selects
         * "v3/config?" and any other value selects "cr/config?". The string itself is never
         * appended.
         */
        public String configPath = "";
        public String channel = "";
        public String testId = "";
        public boolean debugMode = false;

        public static String getBaseUrl(Builder builder) {
            return builder.baseUrl;
        }

        public static String getAppId(Builder builder) {
            return builder.appId;
        }

        public static String getConfigPath(Builder builder) {
            return builder.configPath;
        }

        public static String getChannel(Builder builder) {
            return builder.channel;
        }

        public static String getTestId(Builder builder) {
            return builder.testId;
        }

        public static boolean getDebugMode(Builder builder) {
            return builder.debugMode;
        }

        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setConfigPath(String configPath) {
            this.configPath = configPath;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setTestId(String testId) {
            this.testId = testId;
            return this;
        }

        public AdConfig build() {
            return new AdConfig(this);
        }
    }

}
