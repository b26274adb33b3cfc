/*
 * Drives the two web activities under Robolectric, reaching the WebView inside each page's view
 * through BridgeChannelTest.inner and calling the clients the page installed on it directly, as
 * the WebView would. Helpers open an activity from the intent its static start method queued,
 * register handlers for links in the shadow package manager, feed a link or a file-chooser request
 * to the installed clients, and answer the activity's next for-result start. Results are read back
 * through shadows: started intents, the latest toast, goBack counts, the last loaded URL and view
 * visibility.
 */
package com.rendalia.knight.card;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rendalia.knight.card.ui.activity.CommonWebActivity;
import com.rendalia.knight.card.ui.activity.FastElectricWebActivity;
import com.rendalia.knight.card.ui.widget.CommonWebPageView;
import com.yzq.zxinglibrary.android.CaptureActivity;

import app.bridge.PermissionUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The web pages: link interception, file chooser, QR scan, permission requests and the progress bar.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * Set in start for each test; its shadow records started activities and owns the package
     * manager that handle adds to.
     */
    Application app;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * start only queues an intent on the application, so the activity is built from that intent,
     * and setup runs it through resume so the page view and its WebView exist.
     * getNextStartedActivity also removes that intent, so later follow calls see only starts made
     * by the page.
     */
    CommonWebActivity openCommon() {
        CommonWebActivity.start(app, "https://example.com/a", "A");
        return Robolectric.buildActivity(CommonWebActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /**
     * The tabbed page takes two URL and title pairs, one for the main page and one for the mine
     * page.
     */
    FastElectricWebActivity openFastElectric() {
        FastElectricWebActivity.start(app, "https://example.com/main", "s1", "https://example.com/mine", "s2");
        return Robolectric.buildActivity(FastElectricWebActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /**
     * Makes exactly this Uri resolvable for ACTION_VIEW by pointing it at a placeholder activity.
     * With checkActivities(true), a start for a Uri that was never passed here is not recorded, so
     * the page sees no app for that link.
     */
    void handle(String url) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.handler";
        info.activityInfo.name = "Handler";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), info);
    }

    /** Whether the page kept the link, and the link that was opened outside, if any. */
    static String follow(WebView web, String url) {
        // Asks the page's WebViewClient as the WebView would: true means the page dealt with the
        // link itself, false leaves it to the WebView. The result joins that flag with the data of
        // the next recorded start, so a link opened outside reads as "true" plus the link, and
        // "true null" means the page kept it and started nothing.
        boolean kept = shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return kept + " " + (opened == null ? null : opened.getDataString());
    }

    /**
     * Requests one file of a single accept type; the page's callback is received::add, so each
     * value the page hands back, a Uri array or null, lands in the returned list. The list stays
     * empty until answer delivers the chooser's result.
     */
    static List<Object> chooseFile(WebView web, String acceptType) {
        List<Object> received = new ArrayList<>();
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, received::add, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{acceptType}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
        return received;
    }

    /**
     * Takes the activity's next for-result start, fails unless it carries requestCode, and
     * delivers resultCode and data to onActivityResult as if the started activity had finished.
     */
    static void answer(Activity activity, int requestCode, int resultCode, Intent data) {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(requestCode, request.requestCode);
        shadow.receiveResult(request.intent, resultCode, data);
    }

    /**
     * An https link stays with the WebView, and a custom-scheme link is always kept by the page:
     * without a handler it shows a toast and starts nothing, and with one registered it is opened
     * outside. Only the last scheme also finishes the page once it opens.
     */
    @Test
    public void commonPageOpensAppLinksOutsideOrToasts() {
        CommonWebActivity page = openCommon();
        WebView web = BridgeChannelTest.inner(page.webPageView.webView);
        // A start with no matching activity now fails instead of being recorded, so every "null"
        // below shows that the page started nothing for that link.
        shadowOf(app).checkActivities(true);
        assertEquals("false null", follow(web, "https://example.com/b"));
        assertEquals("true null", follow(web, "weixin://dl/business"));
        assertEquals("未安装相应的客户端", ShadowToast.getTextOfLatestToast());
        handle("alipays://platformapi/startapp");
        assertEquals("true alipays://platformapi/startapp", follow(web, "alipays://platformapi/startapp"));
        handle("tbopen://m.taobao.com/x");
        assertEquals("true tbopen://m.taobao.com/x", follow(web, "tbopen://m.taobao.com/x"));
        // No handler is registered for this scheme, so the page keeps the link, starts nothing and
        // shows the toast for this app.
        assertEquals("true null", follow(web, "androidamap://route?dlat=1"));
        assertEquals("未安装\u2fbc德的客户端", ShadowToast.getTextOfLatestToast());
        assertEquals("true null", follow(web, "pinduoduo://com.xunmeng.pinduoduo/x"));
        assertEquals("未安装拼多多的客户端,请登录", ShadowToast.getTextOfLatestToast());
        // The page is still open after a missing handler; it finishes only after the same scheme
        // has opened outside on the next line.
        assertFalse(page.isFinishing());
        handle("pinduoduo://com.xunmeng.pinduoduo/x");
        assertEquals("true pinduoduo://com.xunmeng.pinduoduo/x", follow(web, "pinduoduo://com.xunmeng.pinduoduo/x"));
        assertTrue(page.isFinishing());
    }

    /**
     * On the tabbed page a custom-scheme link steps the WebView back once, whether or not a
     * handler exists. The https link on the map host is kept without any start, while an ordinary
     * https link is left to the WebView.
     */
    @Test
    public void fastElectricPageStepsBackBeforeOpeningAppLinks() {
        WebView web = BridgeChannelTest.inner(openFastElectric().mainPage.webView);
        // Gives the WebView history, so a back step is possible.
        shadowOf(web).setCanGoBack(true);
        shadowOf(app).checkActivities(true);
        handle("weixin://dl/business");
        assertEquals("true weixin://dl/business", follow(web, "weixin://dl/business"));
        // One goBack per custom-scheme link: 1 after the first, 2 after the second, and the https
        // links add none.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals("true null", follow(web, "androidamap://route?dlat=1"));
        assertEquals(2, shadowOf(web).getGoBackInvocations());
        assertEquals("true null", follow(web, "https://ditu.amap.com/x"));
        assertEquals("false null", follow(web, "https://example.com/b"));
    }

    /**
     * Three rounds through one chooser: a file Uri comes back as it is, a content Uri comes back
     * as a file Uri to a copy of its content, and a cancel comes back as null.
     */
    @Test
    public void fileChooserGivesThePickedFileBackAsFileUri() throws Exception {
        CommonWebActivity page = openCommon();
        WebView web = BridgeChannelTest.inner(page.webPageView.webView);
        List<Object> received = chooseFile(web, "image/*");
        // Peeking leaves the request queued, so answer can still take it and check its request
        // code.
        Intent chooser = shadowOf(page).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent content = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, content.getAction());
        assertEquals("image/*", content.getType());
        // The file Uri reaches the page's callback unchanged, as a one-element array.
        answer(page, CommonWebPageView.REQUEST_FILE_CHOOSER, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/a.png")));
        assertArrayEquals(new Uri[]{Uri.parse("file:///sdcard/a.png")}, (Uri[]) received.get(0));

        // a content Uri without a file path: its content is copied to a file
        Uri picked = Uri.parse("content://com.example.docs/document/b.txt");
        // The shadow content resolver serves these five bytes when the page opens picked, so the
        // copy's content can be checked.
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream("hello".getBytes()));
        received = chooseFile(web, "");
        assertEquals("*/*", ((Intent) shadowOf(page).peekNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        answer(page, CommonWebPageView.REQUEST_FILE_CHOOSER, Activity.RESULT_OK, new Intent().setData(picked));
        // The page returns a file-scheme Uri, and reading the file at its path gives back the
        // bytes the resolver served.
        Uri copy = ((Uri[]) received.get(0))[0];
        assertEquals("file", copy.getScheme());
        assertEquals("hello", new String(Files.readAllBytes(new File(copy.getPath()).toPath())));

        // chooseFile starts a fresh list each time, so size 1 with a null entry shows a cancel
        // answers the callback exactly once, with null.
        received = chooseFile(web, "");
        answer(page, CommonWebPageView.REQUEST_FILE_CHOOSER, Activity.RESULT_CANCELED, null);
        assertEquals(1, received.size());
        assertNull(received.get(0));
    }

    public static class Media extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{"/sdcard/DCIM/" + uri.getLastPathSegment()});
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void fastElectricChooserResultGoesToTheShownTabsPage() {
        // Registered under the authority used below before the page opens, so the page can query
        // it for the picked Uri.
        Robolectric.setupContentProvider(Media.class, "com.example.media");
        FastElectricWebActivity page = openFastElectric();
        // The chooser is opened from the mine page's WebView but answered on the activity, so the
        // result reaching this callback shows that the activity passes it on to the shown page.
        page.mineRoot.performClick();
        List<Object> received = chooseFile(BridgeChannelTest.inner(page.minePage.webView), "image/*");
        answer(page, CommonWebPageView.REQUEST_FILE_CHOOSER, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.example.media/images/c.jpg")));
        // The result is a file Uri for the path from the DATA column, not a copy of the content.
        assertArrayEquals(new Uri[]{Uri.fromFile(new File("/sdcard/DCIM/c.jpg"))}, (Uri[]) received.get(0));
    }

    /**
     * The scan call first asks for the camera permission and starts no scanner. Once permissions
     * are granted, the same call starts the scanner, and its "codedContent" result is loaded into
     * the page as a javascript: call with a JSON object.
     */
    @Test
    public void qrScanAsksForCameraThenShowsTheResultInThePage() {
        CommonWebActivity page = openCommon();
        WebView web = BridgeChannelTest.inner(page.webPageView.webView);
        // The object the page exposed to scripts under "dadaInfo", called here as page script
        // would call it.
        CommonWebPageView.JsBridge dadaInfo = (CommonWebPageView.JsBridge) shadowOf(web).getJavascriptInterface("dadaInfo");
        dadaInfo.getScancode("cb");
        assertEquals(Manifest.permission.CAMERA, shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);
        // the latest start is the permission request, not the scanner
        assertEquals(123, shadowOf(page).getNextStartedActivityForResult().requestCode);

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        dadaInfo.getScancode("cb");
        assertEquals(CaptureActivity.class.getName(), shadowOf(page).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        answer(page, CommonWebPageView.REQUEST_SCAN_QR, Activity.RESULT_OK, new Intent().putExtra("codedContent", "abc"));
        // The scanned text is wrapped as {"result": text} and loaded into the same WebView.
        assertEquals("javascript: showCodeResult({\"result\":\"abc\"})", shadowOf(web).getLastLoadedUrl());
    }

    /** Answers the activity's permission request as the system does, with these results. */
    static void answerPermissions(Activity activity, int... results) {
        // The permission request was recorded as a for-result start. It is answered with the names
        // the request carried and the given results, in the extras a permission answer uses.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES))
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    /**
     * calls records each callback in order. The camera permission, never asked for, is checked
     * first and gives "ask". The first request with code 8 is answered with denials and never runs
     * its callback; after that, checking PERMISSIONS gives "denied". The single request 7 and the
     * repeated request 8 run their callbacks once granted, giving the list shown.
     */
    @Test
    public void permissionCallbacksRunWhenTheRequestIsGrantedAndAnUnaskedPermissionIsNotDenied() {
        CommonWebActivity page = openCommon();
        String[] permissions = CommonWebPageView.PERMISSIONS;
        List<String> calls = new ArrayList<>();
        PermissionUtil.PermissionCallback check = new PermissionUtil.PermissionCallback() {
            public void onAllGranted() { calls.add("all"); }
            public void onCanRequest(String... denied) { calls.add("ask"); }
            public void onDenied(String... denied) { calls.add("denied"); }
        };
        PermissionUtil.checkPermission(page, Manifest.permission.CAMERA, check);
        PermissionUtil.requestPermissionsWithCallback(page, permissions, 8, () -> calls.add("granted 8"));
        answerPermissions(page, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED);
        PermissionUtil.checkPermissions(page, permissions, check);

        PermissionUtil.requestPermissionWithCallback(page, Manifest.permission.CAMERA, 7, () -> calls.add("granted 7"));
        // Granted in the shadow application as well as in the answer, so later permission checks
        // also see it granted.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        answerPermissions(page, PackageManager.PERMISSION_GRANTED);
        PermissionUtil.requestPermissionsWithCallback(page, permissions, 8, () -> calls.add("granted 8"));
        shadowOf(app).grantPermissions(permissions);
        answerPermissions(page, PackageManager.PERMISSION_GRANTED);
        assertEquals(List.of("ask", "denied", "granted 7", "granted 8"), calls);
    }

    /**
     * The bar shows after setup and hides once the page has finished loading; idle runs whatever
     * was posted to the main looper before visibility is checked.
     */
    @Test
    public void progressBarHidesWhenThePageFinishes() {
        CommonWebActivity page = openCommon();
        WebView web = BridgeChannelTest.inner(page.webPageView.webView);
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertEquals(View.VISIBLE, page.progressBar.getVisibility());
        client.onPageFinished(web, "https://example.com/a");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, page.progressBar.getVisibility());
    }
}
