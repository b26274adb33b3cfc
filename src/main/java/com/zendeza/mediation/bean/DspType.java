/*
 * Enumerates each supported pair of platform and ad format, giving each constant a display name
 * and a platform key. toString returns the display name, which
 * AdConfigBean.getPlacementIdListByDsp compares with each unit's dsp_name. Several constants share
 * one platform key, one per format of that platform. UNSPECIFIED is the only constant whose key is
 * not lowercase.
 */
package com.zendeza.mediation.bean;

public enum DspType {
    /**
     * Display names join the platform and the format, e.g. "AdmobBanner"; a configured dsp_name
     * must match one exactly, case included, to be found by name.
     */
    ADMOB_REWARD("AdmobReward", "admob"),
    ADMOB_INTERSTITIAL("AdmobInterstitial", "admob"),
    ADMOB_NATIVE("AdmobNative", "admob"),
    ADMOB_NATIVE_EXPRESS("AdmobNativeExpress", "admob"),
    ADMOB_BANNER("AdmobBanner", "admob"),

    MOPUB_REWARD("MopubReward", "mopub"),
    MOPUB_INTERSTITIAL("MopubInterstitial", "mopub"),
    MOPUB_NATIVE("MopubNative", "mopub"),
    MOPUB_BANNER("MopubBanner", "mopub"),

    FACEBOOK_REWARD("FacebookReward", "facebook"),
    FACEBOOK_INTERSTITIAL("FacebookInterstitial", "facebook"),
    FACEBOOK_NATIVE("FacebookNative", "facebook"),
    FACEBOOK_NATIVE_EXPRESS("FacebookNativeExpress", "facebook"),
    FACEBOOK_BANNER("FacebookBanner", "facebook"),

    VUNGLE_REWARD("VungleReward", "vungle"),
    VUNGLE_INTERSTITIAL("VungleInterstitial", "vungle"),
    VUNGLE_BANNER("VungleBanner", "vungle"),

    UNITY_REWARD("UnityReward", "unity"),
    UNITY_INTERSTITIAL("UnityInterstitial", "unity"),
    UNITY_BANNER("UnityBanner", "unity"),

    IRONSOURCE_REWARD("IronsourceReward", "ironsource"),
    IRONSOURCE_INTERSTITIAL("IronsourceInterstitial", "ironsource"),
    IRONSOURCE_BANNER("IronsourceBanner", "ironsource"),

    APPLOVIN_REWARD("ApplovinReward", "applovin"),
    APPLOVIN_INTERSTITIAL("ApplovinInterstitial", "applovin"),
    APPLOVIN_BANNER("ApplovinBanner", "applovin"),

    ADCOLONY_REWARD("AdcolonyReward", "adcolony"),
    ADCOLONY_INTERSTITIAL("AdcolonyInterstitial", "adcolony"),

    REPOSAL_REWARD("ReposalReward", "reposal"),
    REPOSAL_INTERSTITIAL("ReposalInterstitial", "reposal"),

    TOUTIAO_REWARD("ToutiaoReward", "toutiao"),
    TOUTIAO_NATIVE("ToutiaoNative", "toutiao"),
    TOUTIAO_NATIVEEXPRESS("ToutiaoNativeExpress", "toutiao"),
    TOUTIAO_INTERSTITIAL("ToutiaoInterstitial", "toutiao"),
    TOUTIAO_FULLVIDEO("ToutiaoFullVideo", "toutiao"),
    TOUTIAO_BANNER("ToutiaoBanner", "toutiao"),
    TOUTIAO_SPLASH("ToutiaoSplash", "toutiao"),
    TOUTIAO_DRAW_NATIVE("ToutiaoDrawNative", "toutiao"),

    OPPO_REWARD("OppoReward", "oppo"),
    OPPO_NATIVEEXPRESS("OppoNativeExpress", "oppo"),
    OPPO_INTERSTITIAL("OppoInterstitial", "oppo"),
    OPPO_FULLVIDEO("OppoFullVideo", "oppo"),
    OPPO_BANNER("OppoBanner", "oppo"),

    /**
     * The constant names say GUANGDIANTONG, but the display names and the key use gdt, so config
     * has to use names such as "GdtReward".
     */
    GUANGDIANTONG_REWARD("GdtReward", "gdt"),
    GUANGDIANTONG_INTERSTITIAL("GdtInterstitial", "gdt"),
    GUANGDIANTONG_NATIVE("GdtNative", "gdt"),
    GUANGDIANTONG_NATIVEEXPRESS("GdtNativeExpress", "gdt"),
    GUANGDIANTONG_BANNER("GdtBanner", "gdt"),
    GUANGDIANTONG_SPLASH("GdtSplash", "gdt"),

    FYBER_REWARD("FyberReward", "fyber"),
    FYBER_INTERSTITIAL("FyberInterstitial", "fyber"),
    FYBER_BANNER("FyberBanner", "fyber"),

    BAIDU_REWARD("BaiduReward", "baidu"),
    BAIDU_INTERSTITIAL("BaiduInterstitial", "baidu"),
    BAIDU_NATIVE("BaiduNative", "baidu"),
    BAIDU_NATIVEEXPRESS("BaiduNativeExpress", "baidu"),
    BAIDU_BANNER("BaiduBanner", "baidu"),
    BAIDU_SPLASH("BaiduSplash", "baidu"),

    API_REWARD("ApiReward", "api"),
    API_NATIVE("ApiNative", "api"),
    /**
     * The display name is "APIInterstitial", with capitals unlike "ApiReward" in the same group,
     * so a dsp_name of "ApiInterstitial" does not match it.
     */
    API_INTERSTITIAL("APIInterstitial", "api"),
    API_BANNER("ApiBanner", "api"),
    API_SPLASH("ApiSplash", "api"),

    // 推啊
    TUIA_BANNER("TuiaBanner", "tuia"),
    TUIA_INTERSTITIAL("TuiaInterstitial", "tuia"),
    TUIA_NATIVE("TuiaNative", "tuia"),
    TUIA_NATIVEEXPRESS("TuiaNativeExpress", "tuia"),
    TUIA_SPLASH("TuiaSplash", "tuia"),

    KS_REWARD("KsReward", "ks"),
    KS_FULLVIDEO("KsFullVideo", "ks"),
    KS_NATIVEEXPRESS("KsNativeExpress", "ks"),
    KS_DRAW_NATIVE("KsDrawNative", "ks"),
    KS_SPLASH("KsSplash", "ks"),

    ZYT_NATIVE("ZytNative", "zyt"),
    ZYT_NATIVEEXPRESS("ZytNativeExpress", "zyt"),
    ZYT_INTERSTITIAL("ZytInterstitial", "zyt"),
    ZYT_BANNER("ZytBanner", "zyt"),
    ZYT_REWARD("ZytReward", "zyt"),
    ZYT_SPLASH("ZytSplash", "zyt"),

    // 华为
    HUAWEI_BANNER("HuaweiBanner", "huawei"),
    HUAWEI_INTERSTITIAL("HuaweiInterstitial", "huawei"),
    HUAWEI_NATIVE("HuaweiNative", "huawei"),
    HUAWEI_NATIVEEXPRESS("HuaweiNativeExpress", "huawei"),
    HUAWEI_REWARD("HuaweiReward", "huawei"),
    HUAWEI_SPLASH("HuaweiSplash", "huawei"),

    /**
     * Fallback constant; its platform key is upper case, so a lowercased platform name never
     * equals it.
     */
    UNSPECIFIED("Unspecified", "UNSPECIFIED");

    public final String mName;
    /**
     * Public and not final, unlike mName; since each enum constant is a single shared instance, a
     * change made here is seen by every user of that constant.
     */
    public String platform;

    DspType(String name, String platform) {
        mName = name;
        this.platform = platform;
    }

    @Override
    public String toString() {
        return mName;
    }

    public String getName() {
        return mName;
    }

    public String getPlatform() {
        return platform;
    }
}
