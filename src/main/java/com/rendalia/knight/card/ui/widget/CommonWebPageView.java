/*
 * Hosts a full-size web view that loads one URL with a fixed Referer header and connects it to the
 * host activity. Navigation to certain app URL schemes is passed to other apps through VIEW
 * intents, and page events go to an OverLoadingListener. File uploads and QR scans leave through
 * activity.startActivityForResult. The owning activity must forward its results to
 * onActivityResult, or neither the pending file callback nor the page's showCodeResult function
 * receives anything. Two script interfaces are attached before the first load: the inner JsBridge
 * as "dadaInfo", and a bridge from app.bridge as "knight" that carries the coordinates.
 */
package com.rendalia.knight.card.ui.widget;

import app.bridge.FlutterMethodHandler;
import app.bridge.Logger;
import app.bridge.NativeMethods;
import app.bridge.PermissionUtil;
import app.bridge.UriPathResolver;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.smtt.utils.TbsLog;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonWebPageView extends FrameLayout {

    /**
     * Checked before the scanner opens. If either permission is denied, the permissions are
     * requested and the scan does not start.
     */
    public static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    public Activity activity;
    public String url;
    public String latitude, longitude;
    public X5WebView webView;
    /**
     * Pending upload callback from the page. It is raw because it holds either a
     * ValueCallback<Uri[]> from onShowFileChooser or a ValueCallback<Uri> from openFileChooser. It
     * is nulled once answered.
     */
    public ValueCallback filePathCallback;
    /**
     * Expected to be set through setOnOverLoadingListener before the first page finishes, because
     * onPageFinished calls it directly.
     */
    public OverLoadingListener overLoadingListener;

    /**
     * The two request codes that onActivityResult tells apart. The host activity must pass them
     * back unchanged.
     */
    public static final int REQUEST_FILE_CHOOSER = 291;
    public static final int REQUEST_SCAN_QR = 292;

    public interface OverLoadingListener {
        void onPageFinished();

        void onUrlIntercepted(String url);

        void onGoBack();
    }

    /**
     * Coordinates are stored before init because initWebView hands latitude and longitude to the
     * "knight" bridge. If they were set after init, that bridge would receive nulls.
     */
    public CommonWebPageView(@NonNull Activity context, String url, String lat, @NonNull String lng) {
        super(context);
        latitude = lat;
        longitude = lng;
        Logger.logError("CommonWebPageView lat = " + latitude);
        init(context, url);
    }

    private void init(@NonNull Activity context, String url) {
        activity = context;
        this.url = url;
        initWebView();
    }

    private void initWebView() {
        // The web view fills this frame. Custom views shown by the page are later added to the
        // same frame on top of it.
        webView = new X5WebView(activity, null);
        this.addView(webView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, final String url) {
                super.onPageFinished(webView, url);
                Logger.logError("--------onPageFinished-----------url = " + url);
                overLoadingListener.onPageFinished();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // The listener hears every URL that reaches this method, including ones that go on
                // to load normally because false is returned.
                if (overLoadingListener != null) {
                    overLoadingListener.onUrlIntercepted(url);
                }
                Logger.logError("shouldOverrideUrlLoading url = " + url);
                // The first scheme is matched with startsWith, but the other three with contains.
                // A URL that holds one of those schemes anywhere, even in a query parameter, is
                // also sent to another app.
                if (url.startsWith("weixin://")
                        || url.contains("alipays://") || url.contains("taobao://") || url.contains("tbopen://")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(url));
                        // Any failure to start, such as no app handling the scheme, is caught and
                        // shown as a toast. Returning true stops the web view from trying to load
                        // the scheme itself.
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(activity, "未安装相应的客户端", Toast.LENGTH_LONG).show();
                    }
                    return true;
                } else if (url.startsWith("androidamap://route")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(url));
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(activity, "未安装\u2fbc德的客户端", Toast.LENGTH_LONG).show();
                    }
                    return true;
                } else if (url.startsWith("pinduoduo://")) {//拼多多拦截
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(url));
                        activity.startActivity(intent);
                        if (FlutterMethodHandler.pendingResult == null) {
                            overLoadingListener.onGoBack();
                        }
                    } catch (Exception e) {
                        Toast.makeText(activity, "未安装拼多多的客户端,请登录", Toast.LENGTH_LONG).show();
                    }
                    return true;
                }
                // False lets the web view load every other URL itself.
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Logger.logError("onConsoleMessage = " + consoleMessage.message() + " -- From line "
                        + consoleMessage.lineNumber() + " of "
                        + consoleMessage.sourceId());
                return true;
            }

            // Holds the page's full-screen custom view and its callback between onShowCustomView
            // and onHideCustomView.
            public View customView;
            public IX5WebChromeClient.CustomViewCallback customViewCallback;

            @Override
            public void onHideCustomView() {
                // The view is removed before the callback is notified, which brings back the web
                // view underneath. The callback is cleared so a second hide does not notify it
                // twice.
                CommonWebPageView.this.removeView(customView);
                customView = null;
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                this.customView = view;
                this.customViewCallback = customViewCallback;
                // Added after the web view, so it draws over it at full size.
                CommonWebPageView.this.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // An earlier request that is still pending is answered with null first, so that
                // page request ends before the new callback replaces it.
                if (CommonWebPageView.this.filePathCallback != null) {
                    CommonWebPageView.this.filePathCallback.onReceiveValue(null);
                }
                CommonWebPageView.this.filePathCallback = filePathCallback;

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);

                if (fileChooserParams != null &&
                        fileChooserParams.getAcceptTypes() != null &&
                        fileChooserParams.getAcceptTypes().length > 0 &&
                        !"".equals(fileChooserParams.getAcceptTypes()[0])) {
                    intent.setType(fileChooserParams.getAcceptTypes()[0]);
                } else {
                    intent.setType("*/*");
                }
                activity.startActivityForResult(Intent.createChooser(intent, "File Chooser"), REQUEST_FILE_CHOOSER);

                // True tells the web view the chooser is handled and that the callback will be
                // answered later from onActivityResult.
                return true;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                Logger.logError("openFileChooser File Chooser");
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
                filePathCallback = uploadMsg;

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);

                activity.startActivityForResult(Intent.createChooser(intent, "File Chooser"), REQUEST_FILE_CHOOSER);
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        // The app cache has no size bound. The cache, database and geolocation stores live in
        // private directories of the activity.
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setAppCachePath(activity.getDir("appcache", Context.MODE_PRIVATE).getPath());
        webSettings.setDatabasePath(activity.getDir("databases", Context.MODE_PRIVATE).getPath());
        webSettings.setGeolocationDatabasePath(activity.getDir("geolocation", Context.MODE_PRIVATE).getPath());
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // Sets the same universal file-access flag a second time, looking up the setter by name.
        // Any reflection error is only printed, and loading continues.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Method method = webSettings.getClass().getMethod("setAllowUniversalAccessFromFileURLs", new Class[]{Boolean.TYPE});
                if (method != null) {
                    method.invoke(webView.getSettings(), new Object[]{Boolean.valueOf(false)});
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // The logged time covers only bridge setup and starting the load, not the page load
        // itself.
        long time = System.currentTimeMillis();
        // Bridges are attached before loadUrl so that the first page can already call them.
        initJsBridge();
        Map<String, String> headers = new HashMap<>();
        headers.put("Referer", "https://static.am.xiaojukeji.com");
        webView.loadUrl(url, headers);
        TbsLog.d("time-cost", "cost time: " + (System.currentTimeMillis() - time));
        // Cookie sync is started only after the load has been issued.
        CookieSyncManager.createInstance(activity);
        CookieSyncManager.getInstance().sync();
    }

    private void initJsBridge() {
        // A scan runs from JsBridge.getScancode in page script to the ScanListener, then to
        // startScanQr and CaptureActivity. The result comes back in onActivityResult as a
        // showCodeResult call.
        JsBridge jsBridge = new JsBridge(activity);
        webView.addJavascriptInterface(jsBridge, "dadaInfo");
        jsBridge.setScanListener(new ScanListener() {
            @Override
            public void onScanRequested() {
                Logger.logError("initJsBridge initScanQr");
                startScanQr();
            }
        });
        // A static registration on the app.bridge JsBridge class, not on the instance created
        // below.
        app.bridge.JsBridge.registerMethods("JSBridge", NativeMethods.class);

        // The coordinate strings are passed at this moment, so later reassignment of latitude or
        // longitude does not reach this bridge.
        webView.addJavascriptInterface(new app.bridge.JsBridge(webView, latitude, longitude), "knight");
    }

    public boolean canGoBack() {
        boolean canGoBack = webView.canGoBack();
        Logger.logError("----canGoBack---------------" + canGoBack);
        return canGoBack;
    }

    public void goBack() {
        webView.goBack();
    }

    public void reload() {
        webView.reloadPage();
    }

    public void destroy() {
        webView.destroy();
    }

    private void startScanQr() {
        // When a permission is missing, only the request with code 123 is made. The page has to
        // call getScancode again after the user grants it.
        if (PermissionUtil.getDeniedPermissions(activity, PERMISSIONS).size() > 0) {
            PermissionUtil.requestPermissionsIfNeeded(activity, PERMISSIONS, 123);
        } else {
            Intent intent = new Intent(activity, CaptureActivity.class);
            activity.startActivityForResult(intent, REQUEST_SCAN_QR);
        }
    }

    /**
     * Must be called by the host activity with its results. Any other request code is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_FILE_CHOOSER) {
            if (filePathCallback == null) {
                return;
            }

            // A cancelled result, a failed result or one with no data all become null here.
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();

            if (result == null) {
                // The page is always answered, even with null, before the callback is dropped, so
                // its file input can be used again.
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
                return;
            }

            // The content Uri is turned into a file path and back into a file Uri. If no path
            // resolves, the page gets null.
            String filePath = UriPathResolver.getPath(activity, result);
            if (TextUtils.isEmpty(filePath)) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
                return;
            }

            Uri uri = Uri.fromFile(new File(filePath));
            // Lollipop and later receive a one-element Uri[], and earlier versions a single Uri.
            // This matches which chooser entry point stored the callback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                filePathCallback.onReceiveValue(new Uri[]{uri});
            } else {
                filePathCallback.onReceiveValue(uri);
            }
            filePathCallback = null;
        } else if (requestCode == REQUEST_SCAN_QR) {
            // A cancelled scan sends nothing to the page.
            if (resultCode == Activity.RESULT_OK && data != null) {
                String content = data.getStringExtra("codedContent");
                Logger.logError("获取扫描结果 content = " + content);

                try {
                    // The JSONObject escapes the text. A scan of He"llo reaches the page as
                    // showCodeResult({"result":"He\"llo"}), and null content leaves the object as
                    // {}.
                    JSONObject obj = new JSONObject();
                    obj.put("result", content);
                    webView.loadUrl("javascript: showCodeResult(" + obj.toString() + ")");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setOnOverLoadingListener(OverLoadingListener l) {
        overLoadingListener = l;
    }

    public interface ScanListener {
        void onScanRequested();
    }

    /**
     * Exposed to page script as "dadaInfo". Only the methods marked JavascriptInterface are
     * callable from the page. The head and extraInfo fields the page sets are read back only from
     * Java, through the getters.
     */
    public class JsBridge {
        public Context context;
        public String head;
        public String extraInfo;

        public ScanListener scanListener;

        public JsBridge(Context context) {
            this.context = context;
        }

        public void setScanListener(ScanListener l) {
            scanListener = l;
        }

        public String getHead() {
            return head;
        }

        private void setHead(String head) {
            this.head = head;
        }

        public String getExtraInfo() {
            return extraInfo;
        }

        private void setExtraInfo(String extraInfo) {
            this.extraInfo = extraInfo;
        }

        @JavascriptInterface
        public void getScancode(String resultCallBack) {
            if (scanListener != null) {
                scanListener.onScanRequested();
            }
        }

        @JavascriptInterface
        public void setExtraInfoHead(String head, String extraInfo) {
            setHead(head);
            setExtraInfo(extraInfo);
        }
    }

}
