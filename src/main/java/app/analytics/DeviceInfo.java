/*
 * Holds the device and app attributes that go out under g_info in an EventReport. Gson writes each
 * public field under its g_ key, and each setter only assigns its matching field. Nothing here
 * fills in or checks the values, so whatever a caller sets is sent as it is.
 */
package app.analytics;

import com.google.gson.annotations.SerializedName;

/**
 * Every field is public and mutable, so writing a field directly and calling its setter have the
 * same effect on the serialized output.
 */
public class DeviceInfo {
    @SerializedName("g_fb")
    public String facebook;

    public void setInstaller(String installer) {
        this.installer = installer;
    }

    public void setInstallChannel(String installChannel) {
        this.installChannel = installChannel;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    @SerializedName("g_gp")
    public String googlePlay;
    @SerializedName("g_root")
    public String root;
    @SerializedName("g_source")
    public String source;
    /**
     * Latitude and longitude are primitive doubles, so they are written even when no caller sets
     * them, as 0.0. A reader of the report cannot tell a real 0.0 from a value that was never set.
     */
    @SerializedName("g_lati")
    public double latitude;
    /**
     * Screen width and height are ints and default to 0, while dpi further down is a String.
     */
    @SerializedName("g_scrn_w")
    public int screenWidth;
    /**
     * firstInstallTime and lastUpdateTime are longs, but appInstallTime is a String. A related
     * time can therefore appear in two forms, each set on its own, and nothing here keeps them
     * consistent.
     */
    @SerializedName("g_first_install")
    public long firstInstallTime;
    @SerializedName("g_tid")
    public String trackingId;
    /**
     * Written as a nested JSON object made of PermissionInfo's own g_p_ keys, not flattened into
     * this object.
     */
    @SerializedName("g_permissions")
    public PermissionInfo permissions;
    @SerializedName("g_longi")
    public double longitude;
    @SerializedName("g_scrn_h")
    public int screenHeight;
    @SerializedName("g_last_update")
    public long lastUpdateTime;
    @SerializedName("g_adid")
    public String adId;
    @SerializedName("g_oadid")
    public String oaid;
    @SerializedName("g_bid")
    public String bizId;
    @SerializedName("g_uuid")
    public String uuid;
    @SerializedName("g_buildcodeid")
    public String buildCodeId;
    @SerializedName("g_app_pkg_name")
    public String appPackageName;
    /**
     * The version code is kept as a String here, while ReportTask sends the version code as a
     * header converted from an int. The two are filled separately.
     */
    @SerializedName("g_app_ver_code")
    public String appVersionCode;
    @SerializedName("g_app_ver_name")
    public String appVersionName;
    @SerializedName("g_app_inst_ts")
    public String appInstallTime;
    @SerializedName("g_dvc_id")
    public String deviceId;
    @SerializedName("g_dvc_brnd")
    public String deviceBrand;
    @SerializedName("g_dvc_mdl")
    public String deviceModel;
    @SerializedName("g_os_ver")
    public String osVersion;
    @SerializedName("g_channel")
    public String channel;
    @SerializedName("g_lang")
    public String language;
    @SerializedName("g_dpi")
    public String dpi;
    @SerializedName("g_country")
    public String country;
    @SerializedName("g_province")
    public String province;
    @SerializedName("g_city")
    public String city;
    @SerializedName("g_ns_p")
    public String networkProvider;
    @SerializedName("g_net_t")
    public String networkType;
    @SerializedName("g_country_code")
    public String countryCode;
    @SerializedName("g_atrack_id")
    public String adTrackId;
    @SerializedName("g_referrer")
    public String referrer;
    @SerializedName("g_l_name")
    public String localName;
    /**
     * installer and installChannel are declared last, although their setters sit near the top of
     * the class.
     */
    @SerializedName("g_installer")
    public String installer;
    @SerializedName("g_installchannel")
    public String installChannel;

    /**
     * Leaves every String field and the permissions object null, and every numeric field 0, until
     * a caller sets them.
     */
    public DeviceInfo() {
    }

    public void setGooglePlay(String googlePlay) {
        this.googlePlay = googlePlay;
    }

    public void setRoot(String root) {
        this.root = root;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setFirstInstallTime(long firstInstallTime) {
        this.firstInstallTime = firstInstallTime;
    }

    public void setTrackingId(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setPermissions(PermissionInfo permissions) {
        this.permissions = permissions;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setBuildCodeId(String buildCodeId) {
        this.buildCodeId = buildCodeId;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public void setAppVersionCode(String appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public void setAppInstallTime(String appInstallTime) {
        this.appInstallTime = appInstallTime;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setDpi(String dpi) {
        this.dpi = dpi;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setNetworkProvider(String networkProvider) {
        this.networkProvider = networkProvider;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setAdTrackId(String adTrackId) {
        this.adTrackId = adTrackId;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }
}
