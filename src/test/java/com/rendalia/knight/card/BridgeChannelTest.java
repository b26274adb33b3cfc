/*
 * Drives MainActivity's Flutter method channel from the Java side. The call helper packs key,
 * value strings into an argument map, delivers a MethodCall through the Dart executor, and records
 * each reply as success:, error: or notImplemented. It then idles the main looper so posted work
 * finishes before the assertions. Calls that open pages are followed by launch, which takes the
 * next started intent, checks its target class and builds that activity from it, so the page's
 * views can be inspected. inner reaches the platform WebView inside the x5 view, so the
 * Robolectric shadow can report loaded URLs, headers, history and JavaScript interfaces.
 */
package com.rendalia.knight.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.rendalia.knight.card.ui.activity.CommonWebActivity;
import com.rendalia.knight.card.ui.activity.FastElectricWebActivity;

import app.bridge.Logger;
import app.core.AppContextHolder;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The Flutter bridge channel, as MainActivity registers it, and the pages its calls open.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeChannelTest {

    Application app;
    MainActivity main;
    List<String> replies = new ArrayList<>();

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Delivers a call on the bridge channel; arguments come as key, value pairs. */
    void call(String method, String... keyValues) {
        Map<String, Object> args = new HashMap<>();
        // The strings are read two at a time, so an even count is needed: with an odd count the
        // last value index goes past the array.
        for (int i = 0; i < keyValues.length; i += 2) {
            args.put(keyValues[i], keyValues[i + 1]);
        }
        main.getFlutterEngine().getDartExecutor().deliver(MainActivity.CHANNEL, new MethodCall(method, args), new MethodChannel.Result() {
            public void success(Object result) {
                replies.add("success:" + result);
            }

            public void error(String code, String message, Object details) {
                replies.add("error:" + code);
            }

            public void notImplemented() {
                replies.add("notImplemented");
            }
        });
        // Without idling, work the handler posts to the main thread would not have run when the
        // caller asserts on replies or started activities.
        shadowOf(Looper.getMainLooper()).idle();
    }

    <T extends android.app.Activity> ActivityController<T> launch(Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each launch takes the oldest
        // started intent not yet taken.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    static WebView inner(com.tencent.smtt.sdk.WebView x5) {
        // The cast holds only while the x5 view's first child is the system WebView.
        return (WebView) x5.getChildAt(0);
    }

    @Test
    public void appStartHoldsContextStartsTalkingDataAndRoutesInitNative() {
        assertSame(app, AppContextHolder.appContext);
        assertTrue(ShadowLog.getLogsForTag("TCAgent").get(0).msg.contains("YOUR_TALKINGDATA_APP_ID"));
        // Logging is on only around initNative, so its route shows in the log. initNative sends no
        // reply at all.
        Logger.enabled = true;
        call("initNative");
        Logger.enabled = false;
        assertTrue(replies.isEmpty());
        assertTrue(ShadowLog.getLogsForTag(Logger.TAG).stream().anyMatch(l -> l.msg.contains("initTinySdk")));
        // A method name the channel does not handle gets notImplemented.
        call("noSuchMethod");
        assertEquals("notImplemented", replies.get(0));
    }

    @Test
    public void encryptedTextDecryptsBack() {
        call("getHttpEncrypt", "data", "{\"page\":1}");
        String encrypted = replies.get(0).substring("success:".length());
        // The encrypted text is eight digits followed by Base64 characters, and decrypting it
        // gives back the same JSON text.
        assertTrue(encrypted, encrypted.matches("\\d{8}[A-Za-z0-9+/=]+"));
        call("getHttpDecrypt", "data", encrypted);
        assertEquals("success:{\"page\":1}", replies.get(1));
    }

    @Test
    public void openWebPageShowsUrlAndTitleOrToastsWithoutUrl() {
        call("openWebPage", "web_url", "https://example.com/a", "web_title", "Title A");
        // openWebPage replies at once with an empty string, before the page has opened.
        assertEquals("success:", replies.get(0));
        CommonWebActivity page = launch(CommonWebActivity.class).get();
        assertEquals("Title A", page.titleView.getText().toString());
        assertEquals("https://example.com/a", shadowOf(inner(page.webPageView.webView)).getLastLoadedUrl());

        // An empty URL still starts the page, but the page shows a toast and never creates
        // webPageView.
        call("openWebPage", "web_url", "", "web_title", "Empty");
        page = launch(CommonWebActivity.class).get();
        assertNull(page.webPageView);
        assertEquals("mainWebUrl 为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listenedPageAnswersTrueOnceWhenClosedByBack() {
        // The listening variant does not reply when the page opens; its only reply comes when the
        // page closes.
        call("openWebPageForListen", "web_url", "https://example.com/a", "web_title", "A");
        assertTrue(replies.isEmpty());
        CommonWebActivity page = launch(CommonWebActivity.class).get();
        shadowOf(inner(page.webPageView.webView)).pushEntryToHistory("https://example.com/a");
        shadowOf(inner(page.webPageView.webView)).pushEntryToHistory("https://example.com/b");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With two history entries, the first back press goes back inside the web view, so there
        // is no reply and the page stays open.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(replies.isEmpty());
        assertFalse(page.isFinishing());
        // With the history used up, the next back press closes the page and replies true. The
        // third press adds no second reply.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        page.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(List.of("success:true"), replies);
        assertTrue(page.isFinishing());
    }

    @Test
    public void xjcdPageGivesItsLocationToTheKnightObject() throws Exception {
        call("openXjcdPage", "web_url", "https://example.com/map", "web_title", "Map", "web_lat", "39.9", "web_lng", "116.4");
        CommonWebActivity page = launch(CommonWebActivity.class).get();
        WebView web = inner(page.webPageView.webView);
        // The page is loaded with an extra Referer header.
        assertEquals("https://static.am.xiaojukeji.com", shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));
        // The knight JavaScript interface returns, as strings, the lat and lng passed in the call.
        app.bridge.JsBridge knight = (app.bridge.JsBridge) shadowOf(web).getJavascriptInterface("knight");
        JSONObject location = new JSONObject(knight.customeGetLocation());
        assertEquals("39.9", location.getString("lat"));
        assertEquals("116.4", location.getString("lng"));
        // The generic call answers with lat 38.11, not with the location passed in. The referer
        // and navigation methods each answer with an empty JSON object.
        assertEquals("38.11", new JSONObject(knight.call("m", "{}")).getString("lat"));
        assertEquals(0, new JSONObject(knight.customeSetReferer("m", "{}")).length());
        assertEquals(0, new JSONObject(knight.customeLaunchNav("m", "{}")).length());
    }

    @Test
    public void fastElectricPageSwitchesTabsAndWalksBack() {
        call("openFastElectricPage", "main_url", "https://example.com/main", "main_seq", "seq1",
                "mine_url", "https://example.com/mine", "mine_seq", "seq2");
        assertEquals("success:", replies.get(0));
        FastElectricWebActivity page = launch(FastElectricWebActivity.class).get();
        WebView mainWeb = inner(page.mainPage.webView);
        // Each tab's web view has its own seq appended to the user agent after a space.
        assertTrue(mainWeb.getSettings().getUserAgentString().endsWith(" seq1"));
        assertTrue(inner(page.minePage.webView).getSettings().getUserAgentString().endsWith(" seq2"));
        // Tabs are numbered 0 for main, 1 for scan and 2 for mine, and main shows first.
        assertEquals(0, page.currentTab);
        assertEquals(View.VISIBLE, page.mainContainer.getVisibility());
        assertEquals(View.GONE, page.mineContainer.getVisibility());

        page.mineRoot.performClick();
        assertEquals(2, page.currentTab);
        assertEquals(View.VISIBLE, page.mineContainer.getVisibility());
        // The selected tab's text turns #CAB27F and its icon switches to the selected drawable,
        // while main's text turns #BCBCBC and takes its unselected icon.
        assertEquals(Color.parseColor("#CAB27F"), page.mineText.getCurrentTextColor());
        assertEquals(Color.parseColor("#BCBCBC"), page.mainText.getCurrentTextColor());
        assertEquals(R.mipmap.knight_fast_electric_mine_icon, shadowOf(page.mineIcon.getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.knight_fast_electric_main_not_icon, shadowOf(page.mainIcon.getDrawable()).getCreatedFromResId());
        // mine without history: back returns to main
        assertFalse(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // Because onKeyDown returned false and switched back to main, the back press is not passed
        // on to finish the page.
        assertEquals(0, page.currentTab);
        assertEquals(View.VISIBLE, page.mainContainer.getVisibility());

        // Scan sets tab 1 and greys main's text, and a main click then restores main's highlight.
        page.scanRoot.performClick();
        assertEquals(1, page.currentTab);
        assertEquals(Color.parseColor("#BCBCBC"), page.mainText.getCurrentTextColor());
        page.mainRoot.performClick();
        assertEquals(0, page.currentTab);
        assertEquals(Color.parseColor("#CAB27F"), page.mainText.getCurrentTextColor());

        shadowOf(mainWeb).pushEntryToHistory("https://example.com/main");
        shadowOf(mainWeb).pushEntryToHistory("https://example.com/main/2");
        // The main web view's history is at its second entry, so the first click makes one goBack
        // call. With no history left, the second click finishes the page.
        page.backRoot.performClick();
        assertEquals(1, shadowOf(mainWeb).getGoBackInvocations());
        assertFalse(page.isFinishing());
        page.backRoot.performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void fastElectricPageToastsEachMissingArgument() {
        String[] names = {"main_url", "main_seq", "mine_url", "mine_seq"};
        String[] toasts = {"mainWebUrl 为空", "mainSeq 为空", "mineWebUrl 为空", "mineSeq 为空"};
        for (int empty = 0; empty < names.length; empty++) {
            // Eight strings: the four argument names, each followed by its value.
            String[] args = new String[8];
            for (int i = 0; i < names.length; i++) {
                args[2 * i] = names[i];
                args[2 * i + 1] = i == empty ? "" : "x";
            }
            call("openFastElectricPage", args);
            // One empty argument is enough for the page to open with no mainPage and show that
            // argument's toast.
            assertNull(launch(FastElectricWebActivity.class).get().mainPage);
            assertEquals(toasts[empty], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void pinduoduoOpensOnlyWhenInstalled() {
        // Without the package the call checks for, it answers false, shows a toast and starts no
        // activity.
        call("openPddGoodDetail", "itemId", "123", "pid", "p_1");
        assertEquals("success:false", replies.get(0));
        assertEquals("您还未安装拼多多客户端哦", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        PackageInfo pdd = new PackageInfo();
        pdd.packageName = "com.xunmeng.pinduoduo";
        // Once that package is installed, the call answers true and starts an ACTION_VIEW intent
        // whose URI carries itemId as goods_id, along with pid.
        shadowOf(app.getPackageManager()).installPackage(pdd);
        call("openPddGoodDetail", "itemId", "123", "pid", "p_1");
        assertEquals("success:true", replies.get(1));
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("pinduoduo://com.xunmeng.pinduoduo/duo_coupon_landing.html?goods_id=123&pid=p_1", view.getDataString());
    }

    @Test
    public void notificationPermissionIsCheckedAndItsSettingsOpen() {
        call("checkNativePermission", "permission", "notification");
        // Notifications are enabled by default, so the first check answers true, and after they
        // are disabled it answers false. A camera check answers true here.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        call("checkNativePermission", "permission", "notification");
        call("checkNativePermission", "permission", "camera");
        assertEquals(List.of("success:true", "success:false", "success:true"), replies);

        // A notification request opens the notification settings screen, with the app's own
        // package name as its extra.
        call("requestPermission", "permission", "notification");
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void numbersAndInstalledAppsAreChecked() {
        // An 11-digit number starting with 13 passes, while one starting with 12, a 10-digit one
        // and an empty one fail. For installed apps, the app's own package answers true, and an
        // unknown package or an empty name answers false.
        call("openQQAddFriend", "number", "13800138000");
        call("openQQAddFriend", "number", "12800138000");
        call("openQQAddFriend", "number", "1380013800");
        call("openQQAddFriend", "number", "");
        call("isAppInstalled", "packageName", app.getPackageName());
        call("isAppInstalled", "packageName", "com.example.none");
        call("isAppInstalled", "packageName", "");
        assertEquals(List.of("success:true", "success:false", "success:false", "success:false",
                "success:true", "success:false", "success:false"), replies);
    }
}
