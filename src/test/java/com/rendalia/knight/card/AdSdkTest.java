/*
 * Drives the ad SDK through the app's start and the Dart initNative call, against a local config
 * server. Each test can rewrite the file that server serves and can count its requests. The after
 * helper advances the main looper so the periodic config fetch runs. The version helper reads the
 * version of the config the SDK holds, or null until one is taken. The tests cover init with loads
 * requested before it, which configs are accepted and kept, an encrypted config, platform startup,
 * the adapter registries, analytics events, and the version and download switches.
 */
package com.rendalia.knight.card;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import app.ads.AdConfigManager;
import app.ads.AdUtils;
import app.ads.BannerAdapterRegistry;
import app.ads.InterstitialAdapterFactory;
import app.ads.MainThreadHelper;
import app.ads.MobiSplashAdapter;
import app.ads.RewardAdFactory;
import app.ads.RewardAdLoader2;
import app.ads.SplashAdapterRegistry;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.zendeza.mediation.RewardAdLoadListener;
import com.zendeza.mediation.RewardAdResponse;
import com.zendeza.mediation.baidu.BaiduInterstitialAdapter;
import com.zendeza.mediation.base.AdPlatformManager;
import com.zendeza.mediation.bean.AdConfigBean;
import com.zendeza.mediation.gdt.GDTRewardAdAdapter;
import com.zendeza.mediation.inter.MediationInterstitialAdLoadListener;
import com.zendeza.mediation.inter.MediationInterstitialAdResponse;
import com.zendeza.mediation.tt.TTBannerAdAdapter;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.melvono.SplashAd;
import mobi.melvono.ZYTMediationSDK;
import mobi.melvono.base.SplashListener;
import mobi.melvono.mediation.ZytInterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The ad SDK as the app starts it: the provider at the app's start, initNative, the config
 * stand-in, the networks' platforms and registries, and its events in the analytics server.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSdkTest extends AdTestBase {

    /**
     * Time passes, so that the config service's next fetch is due.
     */
    void after(int seconds) throws Exception {
        // Advancing the main looper's clock runs the delayed tasks due within that many seconds,
        // which includes the next scheduled config fetch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        TestHost.settle();
    }

    String version() {
        // Before any config is accepted, getAdConfig returns null, and version returns null
        // instead of failing.
        return AdConfigManager.getAdConfig() == null ? null : AdConfigManager.getAdConfig().getVersion();
    }

    static AdConfigBean.DspEngine engine(String dspName) {
        // Only the name and unit id are set, and each registry test below gets a different adapter
        // type from the name alone.
        AdConfigBean.DspEngine engine = new AdConfigBean.DspEngine();
        engine.mName = dspName;
        engine.mAdUnitId = "unit";
        return engine;
    }

    @Test
    public void theAppsStartStartsAnalyticsWhichSeesTheAdSdksEvents() throws Exception {
        // The analytics context is already set by the app's start in the base class, before
        // initNative runs.
        assertNotNull(mobid.anasutil.anay.lited.AnalyticsSdk.mContext);
        initNative();
        // Forces the analytics event poll, so that queued events are posted to the local analytics
        // server before its reports are read.
        TestHost.poll("anay_polling_driver_event");
        String events = TestHost.analytics.reports("/zyt/nw/ne").toString();
        assertTrue(events, events.contains("\"g_act\":\"storm_sdk_init\""));
        assertTrue(events, events.contains("\"g_act\":\"sdk_sync_config\",\"g_lab\":\"success\""));
    }

    @Test
    public void initStartsTheSdkAndRunsTheRequestsMadeBefore() throws Exception {
        // These loads are made before initSdk, while the main-thread helper is not yet
        // initialized, and both are expected to finish once init completes.
        assertFalse(MainThreadHelper.isInitialized());
        RewardAdLoader2.loadRewardDefault("slot_reward", new RewardAdLoadListener() {
            public void onLoaded(String id, RewardAdResponse response) {
                heard.add("reward loaded " + id);
            }

            public void onError(String id, String msg) {
                heard.add("reward error " + msg);
            }
        });
        SplashAd.loadAd(main, new FrameLayout(main), "slot_splash", new SplashListener() {
            public void onAdClicked() {
            }

            public void onAdDismiss() {
            }

            public void onAdLoadedAndShow() {
                heard.add("splash shown");
            }

            public void onError(String code, String msg) {
                heard.add("splash error " + code);
            }
        });
        ZYTMediationSDK.initSdk(app, "app1", "", new ZYTMediationSDK.InitListener() {
            public void initSuccess() {
                heard.add("initSuccess");
            }

            public void initFail() {
                heard.add("initFail");
            }
        });
        TestHost.settle();
        // Exactly one config fetch was made. The reward and splash requests made before init then
        // succeed without being requested again.
        assertEquals(1, configServer.requests);
        assertTrue(ZYTMediationSDK.isInitialized());
        assertTrue(ZYTMediationSDK.isConfigInitialized());
        assertTrue(MainThreadHelper.isInitialized());
        assertEquals("1", version());
        assertTrue(heard.toString(), heard.contains("initSuccess"));
        assertTrue(heard.toString(), heard.contains("reward loaded slot_reward"));
        assertTrue(heard.toString(), heard.contains("splash shown"));
    }

    @Test
    public void onlyAGoodConfigIsTakenAndABadOneLaterLeavesItInUse() throws Exception {
        // A reply with code 1 is not accepted, and neither is unparsable text on the next fetch,
        // so version stays null throughout.
        serve("{\"code\": 1}");
        initNative();
        assertFalse(ZYTMediationSDK.isConfigInitialized());
        serve("not a config");
        after(60);
        assertFalse(ZYTMediationSDK.isConfigInitialized());
        assertNull(version());

        // With the sample served, the next 60-second fetch is accepted.
        serve(SAMPLE);
        after(60);
        assertTrue(ZYTMediationSDK.isConfigInitialized());
        assertEquals("1", version());

        // A bad reply after a good one leaves version 1 in use. Four fetches are counted: one at
        // initNative, then one for each 60-second advance.
        serve("{\"code\": 1}");
        after(60);
        assertEquals("1", version());
        assertEquals(4, configServer.requests);
    }

    @Test
    public void theConfigIsSyncedAtItsIntervalAnd102KeepsIt() throws Exception {
        initNative();
        // Version 2 is not taken after 59 seconds, only once the 60th second passes, so the fetch
        // interval is 60 seconds.
        serve(SAMPLE.replace("\"version\": \"1\"", "\"version\": \"2\""));
        after(59);
        assertEquals("1", version());
        after(1);
        assertEquals("2", version());

        // A reply with code 102 keeps version 2 in place. The three fetches are at init, at 60
        // seconds and at 120 seconds.
        serve("{\"code\": 102}");
        after(60);
        assertEquals("2", version());
        assertEquals(3, configServer.requests);
    }

    @Test
    public void anEncryptedConfigIsDecrypted() throws Exception {
        // Restarts the server with a key made of 16 ASCII bytes in Base64. With a key set, the SDK
        // requests a path ending in /cr/config and must decrypt the reply to read version 1.
        startServer(Base64.getEncoder().encodeToString("0123456789abcdef".getBytes(StandardCharsets.UTF_8)));
        initNative();
        assertTrue(configServer.lastPath, configServer.lastPath.endsWith("/cr/config"));
        assertEquals("1", version());
        assertTrue(ZYTMediationSDK.isInitialized());
    }

    @Test
    public void eachConfiguredPlatformIsStartedAndAnUnknownOneSkipped() throws Exception {
        // An entry for an unsupported network is put first in init_info. It is skipped, and the
        // four known platforms still start after it.
        serve(SAMPLE.replace("\"init_info\": [", "\"init_info\": [{\"name\": \"Admob\", \"appid\": \"admob_1\"},"));
        initNative();
        for (String platform : new String[]{"baidu", "gdt", "toutiao", "zyt"}) {
            assertTrue(platform, AdPlatformManager.getPlatfromInitialized(platform).isInitSuccess());
        }
        assertNull(AdPlatformManager.getPlatfromInitialized("admob"));
        // The app id comes from the sample config, and by default direct download is allowed only
        // on wifi.
        assertEquals("toutiao_app_1", TTAdSdk.initConfig.appId);
        assertArrayEquals(new int[]{TTAdConstant.NETWORK_STATE_WIFI}, TTAdSdk.initConfig.directDownloadNetworkTypes);
    }

    @Test
    public void eachRegistryGivesTheAdapterOfItsNetworks() throws Exception {
        initNative();
        assertTrue(InterstitialAdapterFactory.createAdapter(app, "s", engine("BaiduInterstitial")) instanceof BaiduInterstitialAdapter);
        assertTrue(RewardAdFactory.createAdapter(app, "s", engine("GdtReward")) instanceof GDTRewardAdAdapter);
        assertTrue(BannerAdapterRegistry.create(app, "s", engine("ToutiaoBanner")) instanceof TTBannerAdAdapter);
        assertTrue(SplashAdapterRegistry.create(app, "s", engine("ZytSplash")) instanceof MobiSplashAdapter);
        // A name with no registered adapter yields null rather than an error.
        assertNull(BannerAdapterRegistry.create(app, "s", engine("AdmobBanner")));
    }

    @Test
    public void adEventsAndTheAfInstallDataReachAnalytics() throws Exception {
        initNative();
        ZytInterstitialAd.loadAd("slot_interstitial", new MediationInterstitialAdLoadListener() {
            public void onAdLoaded(String id, MediationInterstitialAdResponse response) {
                heard.add("loaded " + id);
            }

            public void onError(String id, String msg) {
                heard.add("error " + msg);
            }
        });
        // A null map is passed first, then a real one. Only one install report is expected, so the
        // null call sends nothing.
        ZYTMediationSDK.setOnInstallConversionDataLoaded(null);
        Map<String, String> conversion = new HashMap<>();
        conversion.put("is_first_launch", "true");
        conversion.put("af_status", "Organic");
        ZYTMediationSDK.setOnInstallConversionDataLoaded(conversion);
        TestHost.settle();
        TestHost.poll("anay_polling_driver_event");
        // Only the load callback was heard, with no error.
        assertEquals("[loaded slot_interstitial]", heard.toString());
        String events = TestHost.analytics.reports("/zyt/nw/ne").toString();
        assertTrue(events, events.contains("\"g_act\":\"ares_med_request\""));
        assertTrue(events, events.contains("\"g_act\":\"ares_med_fill\""));
        List<String> af = TestHost.analytics.reports("/zyt/af/in");
        assertEquals(1, af.size());
        assertTrue(af.get(0), af.get(0).contains("\"af_status\":\"Organic\""));
    }

    @Test
    public void versionAndDownloadSwitchesTakeEffect() throws Exception {
        // Both switches are set before initNative, so they apply at platform init. The foreign
        // version leaves androidid out of the config URL, and the non-wifi switch adds 3G to the
        // allowed download types.
        ZYTMediationSDK.setVersion(ZYTMediationSDK.V_FOREIGN);
        ZYTMediationSDK.directDownloadNetworkTypeWhenNotWiFi();
        initNative();
        assertFalse(AdUtils.buildConfigUrl(app, AdConfigManager.getConfigOptions()).contains("androidid="));
        assertArrayEquals(new int[]{TTAdConstant.NETWORK_STATE_WIFI, TTAdConstant.NETWORK_STATE_3G}, TTAdSdk.initConfig.directDownloadNetworkTypes);
        // Switching back to V_CN after init puts androidid into the URL again, so buildConfigUrl
        // reads the version setting on each call.
        ZYTMediationSDK.setVersion(ZYTMediationSDK.V_CN);
        assertTrue(AdUtils.buildConfigUrl(app, AdConfigManager.getConfigOptions()).contains("androidid="));
    }
}
