/*
 * Runs native and draw ads end to end under Robolectric: each test serves config(), starts the
 * SDK, loads through the new API, the legacy API or a Flutter platform view, shows into a
 * container, then taps the ad and its close mark and compares the ordered events in heard or in
 * the Dart channel. The native load helper keeps the last response in nativeAd for a later show.
 * The draw tests also read show counts from AdPrefs and the tracked analytics events.
 * theTemplateViewShowsWhatItIsGiven needs no SDK and only uses the template view.
 */
package com.rendalia.knight.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import app.ads.AdPrefs;

import com.zendeza.mediation.AdParam;
import com.zendeza.mediation.DrawAdResponse;
import com.zendeza.mediation.DrawNativeAdListener;
import com.zendeza.mediation.NativeDefaultTemplateView;
import com.zendeza.mediation.NativerAdListener;
import com.zendeza.mediation.NativerAdResponse;
import com.zendeza.mediation.draw.DrawNativeLoadAdListener;
import com.zendeza.mediation.draw.MediationDrawAdResponse;
import com.zendeza.mediation.nativer.MediationNativerAdResponse;
import com.zendeza.mediation.nativer.NativeLoadListener;

import java.util.HashMap;
import java.util.Map;

import mobi.melvono.DrawNativeAd;
import mobi.melvono.NativeAd;
import mobi.melvono.mediation.ZytDrawNativeAd;
import mobi.melvono.mediation.ZytNativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Native and draw ads, from the public calls (new and legacy API, Flutter native view) to the ad
 * shown on the stand-in networks.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeDrawTest extends AdTestBase {
    /**
     * The response from the latest successful loadNative. It is overwritten on each load, so a
     * show uses the most recent ad.
     */
    MediationNativerAdResponse nativeAd;

    @Override
    String config() {
        // The config reuses InterstitialBannerTest.slot. native_flow puts a Baidu engine ahead of
        // a Zyt engine, and init_info has no gdt entry because no slot here uses GDT.
        return "{\"code\":0,\"version\":\"1\",\"update_interval\":60,\"slot_list\":["
                + InterstitialBannerTest.slot("native_zyt", "ZytNativeExpress", "n1") + ","
                + InterstitialBannerTest.slot("native_baidu", "BaiduNativeExpress", "bn") + ","
                + InterstitialBannerTest.slot("native_flow", "BaiduNativeExpress", "bn2", "ZytNativeExpress", "n2") + ","
                + InterstitialBannerTest.slot("draw_tt", "ToutiaoDrawNative", "d1") + "],\"init_info\":["
                + "{\"name\":\"baidu\",\"appid\":\"b\"},{\"name\":\"toutiao\",\"appid\":\"t\"},{\"name\":\"zyt\",\"appid\":\"z\"}]}";
    }

    void initWithoutBaidu() throws Exception {
        // Only Baidu's entry contains the exact text "appid":"b", so Baidu alone is left unstarted
        // and native_flow's first engine fails.
        serve(config().replace("\"appid\":\"b\"", "\"appid\":\"\""));
        initNative();
    }

    void loadNative(String slot) throws Exception {
        // Asks for 320 by 240 through AdParam, the size the new native API takes.
        ZytNativeAd.loadAd(slot, new AdParam().setWidth(320).setHeight(240), new NativeLoadListener() {
            public void onAdLoaded(String id, MediationNativerAdResponse response) {
                heard.add("loaded " + id);
                nativeAd = response;
            }

            public void onError(String id, String msg) {
                heard.add("error " + id + " " + msg);
            }
        });
        TestHost.settle();
    }

    @Test
    public void theLegacyNativeTriesTheFlowThenShowsInItsContainer() throws Exception {
        initWithoutBaidu();
        NativerAdListener listener = new NativerAdListener() {
            public void onAdLoaded(String id, NativerAdResponse response) {
                heard.add("loaded " + id);
                // The legacy native ad is shown from inside its own load callback, so tapping
                // works right after the settle that follows loadAd.
                response.show(container());
            }

            public void onAdClicked(String id) {
                heard.add("click " + id);
            }

            public void onAdClosed(String id) {
                heard.add("close " + id);
            }

            public void onError(String id, String msg) {
                heard.add("error " + id + " " + msg);
            }
        };
        // The legacy API accepts a null AdParam. Baidu is not started here, so the Zyt engine is
        // the one that fills.
        NativeAd.loadAd("native_flow", null, listener);
        TestHost.settle();
        tap("AD");
        tap("×");
        // The same listener is used again for a slot missing from the config, which gives error
        // 404 tagged with that slot id.
        NativeAd.loadAd("nope", null, listener);
        TestHost.settle();
        assertEquals("[loaded native_flow, click native_flow, close native_flow, error nope 404]", heard.toString());
    }

    @Test
    public void theNewNativeShowsWithItsListener() throws Exception {
        initNative();
        loadNative("native_zyt");
        nativeAd.show(container(), showListener());
        TestHost.settle();
        tap("AD");
        tap("×");
        assertEquals("[loaded native_zyt, show, click, close]", heard.toString());
    }

    @Test
    public void theFlutterNativeViewLoadsShowsAndTellsItsChannel() throws Exception {
        initNative();
        Map<String, Object> params = new HashMap<>();
        params.put("adUnitId", "native_zyt");
        // Only the width is passed to the Flutter native view. Its events go to
        // "mediation_flutter/native/5", named after the view id in the create call.
        params.put("width", 320);
        Map<String, Object> create = new HashMap<>();
        create.put("id", 5);
        create.put("viewType", "mediation_flutter/native");
        create.put("params", params);
        dart("flutter/platform_views", "create", create);
        tap("AD");
        tap("×");
        assertEquals("[reply 5]", heard.toString());
        assertEquals("[mediation_flutter/native/5 onAdLoaded {adUnitId=native_zyt}, mediation_flutter/native/5 onAdClick {adUnitId=native_zyt}, "
                + "mediation_flutter/native/5 onAdClose {adUnitId=native_zyt}]", main.getFlutterEngine().getDartExecutor().sent.toString());
    }

    @Test
    public void theTemplateViewShowsWhatItIsGiven() {
        // The template view is built straight on the activity. Each setter fills the matching text
        // view, which the getters then return.
        NativeDefaultTemplateView template = new NativeDefaultTemplateView(main);
        template.setTitleText("title");
        template.setDescText("desc");
        template.setCallToActionText("open");
        template.setCornerMarkText("ad");
        assertEquals("title", template.getTvTitle().getText().toString());
        assertEquals("desc", template.getTvDesc().getText().toString());
        assertEquals("open", template.getTvCallToActionView().getText().toString());
        assertEquals("ad", template.getCornerMark().getText().toString());
        assertTrue(template.getImgView() != null && template.getIconView() != null && template.getMediaView() != null);
        TextView title = new TextView(main);
        // Replacing a view clears the template's getter for it and attaches the new view, so the
        // new view has a parent.
        template.replaceTitleView(title);
        assertNull(template.getTvTitle());
        assertTrue(title.getParent() != null);
        template.replaceIconView(new TextView(main));
        assertNull(template.getIconView());
    }

    @Test
    public void eachNativeNetworkFillsShowsAndReports() throws Exception {
        initNative();
        loadNative("native_zyt");
        nativeAd.show(container(), showListener());
        TestHost.settle();
        tap("AD");
        tap("×");
        // This second load replaces nativeAd, so the show below uses the Baidu ad.
        loadNative("native_baidu");
        nativeAd.show(container(), showListener());
        TestHost.settle();
        tap("AD");
        // Baidu's feed ad has no close.
        assertEquals("[loaded native_zyt, show, click, close, loaded native_baidu, show, click]", heard.toString());
    }

    @Test
    public void theLegacyDrawLoadsAndShows() throws Exception {
        initNative();
        DrawNativeAd.loadAd("draw_tt", new DrawNativeAdListener() {
            public void onAdLoaded(String id, DrawAdResponse response) {
                heard.add("loaded " + id);
                // The legacy draw response is shown from inside its load callback. There is no
                // separate show listener, so heard has no "show" entry.
                response.showAd(container());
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
        tap("AD");
        tap("×");
        assertEquals("[loaded draw_tt, click draw_tt, close draw_tt]", heard.toString());
    }

    @Test
    public void theNewDrawShowsWithItsListener() throws Exception {
        initNative();
        ZytDrawNativeAd.loadAd("draw_tt", new DrawNativeLoadAdListener() {
            public void onAdLoaded(String id, MediationDrawAdResponse response) {
                heard.add("loaded " + id);
                response.showAd(container(), showListener());
            }

            public void onError(String id, String msg) {
                heard.add("error " + msg);
            }
        });
        TestHost.settle();
        tap("AD");
        tap("×");
        assertEquals("[loaded draw_tt, show, click, close]", heard.toString());
        // After one show, AdPrefs records one show for slot draw_tt under its ad unit d1.
        assertEquals(1, (int) AdPrefs.getShowNumber("draw_tt").get("d1"));
        // Each impression, click and close event is tracked exactly once, both the ares_med events
        // and the ares_dev ones.
        assertTrackedTimes(1, "ares_med_impression", "ares_dev_impression", "ares_med_click", "ares_dev_click", "ares_med_close");
    }

    @Test
    public void requestsFillsErrorsShowsAndClicksReachAnalytics() throws Exception {
        // With Baidu unstarted, native_flow's first engine fails. This is what produces
        // ares_med_fill_fail before the Zyt fill.
        initWithoutBaidu();
        loadNative("native_flow");
        nativeAd.show(container(), showListener());
        TestHost.settle();
        tap("AD");
        String sent = assertTracked("ares_med_request", "ares_med_fill_fail", "ares_med_fill", "ares_med_impression", "ares_med_click");
        // The tracked text marks these events with the creative type "native".
        assertTrue(sent, sent.contains("\"crttype\":\"native\""));
    }
}
