/*
 * Runs interstitial and banner ads end to end under Robolectric: each test starts the SDK against
 * the slot list from config(), loads through one public entry point (new API, legacy API, Flutter
 * channel or Flutter platform view), then taps the ad and its close mark and compares the ordered
 * events collected in heard. The load helpers keep the returned response in fields so that later
 * show calls can use it. Every load or show is followed by TestHost.settle, so queued work has
 * finished before the assertions read heard. The static slot builder is also used by
 * NativeDrawTest.
 */
package com.rendalia.knight.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.zendeza.mediation.BannerAdListener;
import com.zendeza.mediation.InterstitialAdListener;
import com.zendeza.mediation.InterstitialAdResponse;
import com.zendeza.mediation.banner.BannerLoadListener;
import com.zendeza.mediation.banner.MediationBannerAdResponse;
import com.zendeza.mediation.inter.MediationInterstitialAdLoadListener;
import com.zendeza.mediation.inter.MediationInterstitialAdResponse;

import java.util.HashMap;
import java.util.Map;

import mobi.melvono.BannerAd;
import mobi.melvono.InterstitialAd;
import mobi.melvono.mediation.ZytBannerAd;
import mobi.melvono.mediation.ZytInterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Interstitial and banner ads, from the public calls (new and legacy API, Flutter plugin and
 * view) to the ad shown on the stand-in networks.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialBannerTest extends AdTestBase {
    /**
     * The response from the most recent successful loadInterstitial. A load that errors leaves the
     * earlier value in place, so a test must check heard before it shows through this field.
     */
    MediationInterstitialAdResponse interstitial;
    /**
     * The response from the most recent successful loadBanner. showBanner reads it, so showBanner
     * needs a banner load to have succeeded first, or it fails with a NullPointerException.
     */
    MediationBannerAdResponse banner;

    /**
     * Builds one slot object for the config. engines is read in pairs of engine name and ad unit
     * id, so an odd count throws at engines[i + 1]. For example, slot("inter_flow",
     * "GdtInterstitial", "g2", "ZytInterstitial", "z2") gives a sequence_flow of a GDT entry
     * followed by a Zyt entry, and the slot name equals its id.
     */
    static String slot(String id, String... engines) {
        StringBuilder flow = new StringBuilder();
        for (int i = 0; i < engines.length; i += 2) {
            // A comma goes before every entry except the first, which keeps the array valid JSON.
            // Values are inserted without escaping, so names and ids must not contain quotes.
            flow.append(i == 0 ? "" : ",").append("{\"dsp_name\":\"").append(engines[i]).append("\",\"ad_unit_id\":\"").append(engines[i + 1]).append("\"}");
        }
        // open_status is false only for ids ending in "closed". That is how inter_closed gets its
        // 403 error in anUnknownClosedOrUnfilledSlotGivesItsError.
        return "{\"slot_id\":\"" + id + "\",\"slot_name\":\"" + id + "\",\"open_status\":" + !id.endsWith("closed") + ",\"sequence_flow\":[" + flow + "]}";
    }

    @Override
    String config() {
        // init_info gives app ids for baidu, gdt, toutiao and zyt only, so inter_none's single
        // Admob engine has no entry and the test expects 405 for it. Each "_unrendered" slot puts
        // a Toutiao engine with the unit "render_fails" ahead of a Zyt engine.
        return "{\"code\":0,\"version\":\"1\",\"update_interval\":60,\"slot_list\":["
                + slot("inter_zyt", "ZytInterstitial", "z1") + "," + slot("inter_baidu", "BaiduInterstitial", "b1") + ","
                + slot("inter_gdt", "GdtInterstitial", "g1") + "," + slot("inter_tt", "ToutiaoInterstitial", "t1") + ","
                + slot("inter_flow", "GdtInterstitial", "g2", "ZytInterstitial", "z2") + ","
                + slot("inter_none", "AdmobInterstitial", "a1") + "," + slot("inter_closed", "ZytInterstitial", "z3") + ","
                + slot("banner_zyt", "ZytBanner", "zb") + "," + slot("banner_baidu", "BaiduBanner", "bb") + ","
                + slot("banner_tt", "ToutiaoBanner", "tb") + "," + slot("inter_unrendered", "ToutiaoInterstitial", "render_fails", "ZytInterstitial", "z4") + ","
                + slot("banner_unrendered", "ToutiaoBanner", "render_fails", "ZytBanner", "zb2") + "],\"init_info\":[{\"name\":\"baidu\",\"appid\":\"b\"},"
                + "{\"name\":\"gdt\",\"appid\":\"g\"},{\"name\":\"toutiao\",\"appid\":\"t\"},{\"name\":\"zyt\",\"appid\":\"z\"}]}";
    }

    /**
     * The config without GDT's app id: GDT is not started, so its engines fail.
     */
    void initWithoutGdt() throws Exception {
        // Only GDT's entry contains the exact text "appid":"g", so this replace empties GDT's app
        // id and leaves the other networks started.
        serve(config().replace("\"appid\":\"g\"", "\"appid\":\"\""));
        initNative();
    }

    /**
     * Loads through the new interstitial API. heard gets "loaded <id>" or "error <id> <msg>", and
     * settle lets the callback arrive before the caller asserts.
     */
    void loadInterstitial(String slot) throws Exception {
        ZytInterstitialAd.loadAd(slot, new MediationInterstitialAdLoadListener() {
            public void onAdLoaded(String id, MediationInterstitialAdResponse response) {
                heard.add("loaded " + id);
                interstitial = response;
            }

            public void onError(String id, String msg) {
                heard.add("error " + id + " " + msg);
            }
        });
        TestHost.settle();
    }

    /**
     * Does the same as loadInterstitial, for banners.
     */
    void loadBanner(String slot) throws Exception {
        ZytBannerAd.loadAd(slot, new BannerLoadListener() {
            public void onAdLoaded(String id, MediationBannerAdResponse response) {
                heard.add("loaded " + id);
                banner = response;
            }

            public void onError(String id, String msg) {
                heard.add("error " + id + " " + msg);
            }
        });
        TestHost.settle();
    }

    /**
     * The banner shown in a container of the activity.
     */
    void showBanner() throws Exception {
        // Shows the last loaded banner with the shared show listener, which is what adds the
        // "show", "click" and "close" entries.
        banner.show(container(), showListener());
        TestHost.settle();
    }

    @Test
    public void theNewInterstitialTriesTheFlowInOrderThenShowsOnce() throws Exception {
        // With GDT not started, inter_flow's first engine (GdtInterstitial g2) fails and the Zyt
        // engine fills. heard still holds a single "loaded" entry, so a failed engine inside the
        // flow is not reported to the load listener.
        initWithoutGdt();
        loadInterstitial("inter_flow");
        assertEquals("[loaded inter_flow]", heard.toString());
        assertTrue(ZytInterstitialAd.isReady("inter_flow"));
        ZytInterstitialAd.show("inter_flow", showListener());
        TestHost.settle();
        tap("AD");
        tap("×");
        assertEquals("[loaded inter_flow, show, click, close]", heard.toString());
        // A shown interstitial is used up: the slot is no longer ready once its ad has been shown.
        assertFalse(ZytInterstitialAd.isReady("inter_flow"));
    }

    @Test
    public void aToutiaoAdThatFailsToRenderPassesToTheNextEngine() throws Exception {
        // Each format's first engine uses the unit "render_fails", and the Zyt engine behind it
        // fills. The test expects exactly one loaded event per format.
        initNative();
        loadInterstitial("inter_unrendered");
        loadBanner("banner_unrendered");
        assertEquals("[loaded inter_unrendered, loaded banner_unrendered]", heard.toString());
    }

    @Test
    public void anUnknownClosedOrUnfilledSlotGivesItsError() throws Exception {
        initNative();
        loadInterstitial("nope");
        loadInterstitial("inter_closed");
        loadInterstitial("inter_none");
        // Each failure case has its own code: 404 for a slot missing from the config, 403 for a
        // slot whose open_status is false, and 405 for a slot none of whose engines can fill.
        assertEquals("[error nope 404, error inter_closed 403, error inter_none 405]", heard.toString());
    }

    @Test
    public void theLegacyInterstitialLoadsAndShowsOnce() throws Exception {
        initNative();
        // The legacy listener gets clicks and closes itself, tagged with the slot id, and there is
        // no separate show listener. That is why heard has no "show" entry in this test.
        InterstitialAd.loadAd("inter_zyt", new InterstitialAdListener() {
            public void onAdLoaded(String id, InterstitialAdResponse response) {
                heard.add("loaded " + id);
            }

            public void onAdClicked(String id) {
                heard.add("click " + id);
            }

            public void onAdClosed(String id) {
                heard.add("close " + id);
            }

            public void onError(String id, String msg) {
                heard.add("error " + msg);
            }
        });
        TestHost.settle();
        assertTrue(InterstitialAd.isReady("inter_zyt"));
        // The legacy show takes only the slot id. The ad shown is the one the loadAd above kept
        // for that slot.
        InterstitialAd.show("inter_zyt");
        TestHost.settle();
        assertFalse(InterstitialAd.isReady("inter_zyt"));
        tap("AD");
        tap("×");
        assertEquals("[loaded inter_zyt, click inter_zyt, close inter_zyt]", heard.toString());
    }

    @Test
    public void theFlutterInterstitialAnswersAndTellsItsChannel() throws Exception {
        initNative();
        Map<String, Object> args = new HashMap<>();
        args.put("adUnitId", "inter_zyt");
        // The channel id is appended to the channel name for events, so the sent messages go to
        // "mediation_flutter/interstitial3".
        args.put("channelId", 3);
        dart("mediation_flutter/interstitial", "loadAd", args);
        dart("mediation_flutter/interstitial", "isReady", args);
        dart("mediation_flutter/interstitial", "show", args);
        tap("AD");
        tap("×");
        dart("mediation_flutter/interstitial", "isReady", args);
        // With an empty adUnitId the call is answered with the error "adUnitId is empty" instead
        // of starting a load.
        args.put("adUnitId", "");
        dart("mediation_flutter/interstitial", "loadAd", args);
        // Replies come in call order: loadAd null, isReady true, show null, isReady false once the
        // ad has closed, then the error for the empty id.
        assertEquals("[reply null, reply true, reply null, reply false, error adUnitId is empty]", heard.toString());
        assertEquals("[mediation_flutter/interstitial3 onAdLoaded {adUnitId=inter_zyt}, mediation_flutter/interstitial3 onAdClick {adUnitId=inter_zyt}, "
                + "mediation_flutter/interstitial3 onAdClose {adUnitId=inter_zyt}]", main.getFlutterEngine().getDartExecutor().sent.toString());
    }

    @Test
    public void theNewBannerShowsInItsContainer() throws Exception {
        initNative();
        loadBanner("banner_zyt");
        showBanner();
        tap("AD");
        tap("×");
        assertEquals("[loaded banner_zyt, show, click, close]", heard.toString());
    }

    @Test
    public void theFlutterBannerViewLoadsThroughTheLegacyBanner() throws Exception {
        initNative();
        Map<String, Object> params = new HashMap<>();
        params.put("adUnitId", "banner_zyt");
        Map<String, Object> create = new HashMap<>();
        create.put("id", 7);
        create.put("viewType", "mediation_flutter/banner");
        create.put("params", params);
        // The platform view create call replies with the view id (7). The banner's events then go
        // to the channel "mediation_flutter/banner/7" instead of the interstitial channel.
        dart("flutter/platform_views", "create", create);
        tap("AD");
        tap("×");
        assertEquals("[reply 7]", heard.toString());
        assertEquals("[mediation_flutter/banner/7 onAdLoaded {adUnitId=banner_zyt}, mediation_flutter/banner/7 onAdClick {adUnitId=banner_zyt}, "
                + "mediation_flutter/banner/7 onAdClose {adUnitId=banner_zyt}]", main.getFlutterEngine().getDartExecutor().sent.toString());
    }

    @Test
    public void eachNetworksInterstitialAndBannerFillShowAndReport() throws Exception {
        initNative();
        // heard is cleared on each pass, so each assertion covers one network only. The network
        // name is the assertion message, which shows which network failed.
        for (String network : new String[]{"zyt", "baidu", "gdt", "tt"}) {
            heard.clear();
            loadInterstitial("inter_" + network);
            // Shows through the response object, not by slot id, so this needs the load just above
            // to have succeeded.
            interstitial.show(showListener());
            TestHost.settle();
            tap("AD");
            tap("×");
            assertEquals(network, "[loaded inter_" + network + ", show, click, close]", heard.toString());
        }
        // Baidu's and Toutiao's banner adapters report no close, as written.
        for (String network : new String[]{"zyt", "baidu", "tt"}) {
            heard.clear();
            loadBanner("banner_" + network);
            showBanner();
            tap("AD");
            tap("×");
            // Only the zyt pass expects "close". For the other networks the expected text ends
            // after "click".
            assertEquals(network, "[loaded banner_" + network + ", show, click" + (network.equals("zyt") ? ", close]" : "]"), heard.toString());
        }
    }

    @Test
    public void requestsFillsErrorsShowsAndClicksReachAnalytics() throws Exception {
        // Leaving GDT unstarted makes inter_flow's first engine fail. This is what produces the
        // fill_fail event between the request and the fill.
        initWithoutGdt();
        loadInterstitial("inter_flow");
        interstitial.show(showListener());
        TestHost.settle();
        tap("AD");
        String sent = assertTracked("ares_med_request", "ares_med_fill_fail", "ares_med_fill", "ares_med_impression", "ares_med_click");
        // assertTracked returns the text that was sent. The failed engine's event names GDT as its
        // network.
        assertTrue(sent, sent.contains("\"network\":\"gdt\""));
    }

    @Test
    public void theFormatApisDoNothingBeforeTheSdkStarts() throws Exception {
        // initNative is not called. Every load here, including the legacy calls with null
        // listeners, must return without throwing, fetch no config and report no event.
        loadInterstitial("inter_zyt");
        loadBanner("banner_zyt");
        InterstitialAd.loadAd("inter_zyt", null);
        BannerAd.loadAd("banner_zyt", (BannerAdListener) null);
        TestHost.settle();
        assertFalse(ZytInterstitialAd.isReady("inter_zyt"));
        assertFalse(InterstitialAd.isReady("inter_zyt"));
        assertEquals(0, configServer.requests);
        assertTrue(heard.toString(), heard.isEmpty());
    }
}
