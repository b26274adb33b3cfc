/*
 * Hosts one CommonWebPageView inside a container of the layout, under a title bar with back and
 * close buttons and a progress bar. Callers launch it through start or startWithLocation, which
 * put the url, title and optional lat/lng into the Intent; onCreate reads them back and, only when
 * the url is non-empty, binds views, wires listeners, shows the title and builds the web view, in
 * that order. Back key and back button both go through goBackOrFinish, which walks the page
 * history first and, on the last page, answers a waiting Flutter call before finishing. Activity
 * and permission results are forwarded to the page view and PermissionUtil.
 */
package com.rendalia.knight.card.ui.activity;

import app.bridge.FlutterMethodHandler;
import app.bridge.Logger;
import app.bridge.PermissionUtil;
import app.bridge.ToastUtil;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.rendalia.knight.card.R;
import com.rendalia.knight.card.ui.widget.CommonWebPageView;

/**
 * WebView 页面：加载 url（可带经纬度）。
 */
public class CommonWebActivity extends AppCompatActivity{

    /**
     * Intent extra keys shared by the start helpers and onCreate; the strings must match on both
     * sides.
     */
    public static final String URL_KEY = "web_url";
    public static final String TITLE_KEY = "web_title";
    public static final String LNG_KEY = "web_log";
    public static final String LAT_KEY = "web_lat";

    public FrameLayout container;
    public TextView titleView;
    public RelativeLayout backButton;
    public RelativeLayout closeButton;
    public ImageView closeIcon;
    public ProgressBar progressBar;

    public String url;
    public String title;
    public String lng;
    public String lat;

    public CommonWebPageView webPageView;

    // ------------------------------------- Activity Lifecycle -----------------------------------

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.knight_activity_common_web);

        // Get page parameter.
        Intent intent = getIntent();
        url = intent.getStringExtra(URL_KEY);
        title = intent.getStringExtra(TITLE_KEY);
        lat = intent.getStringExtra(LAT_KEY);
        lng = intent.getStringExtra(LNG_KEY);
        // With an empty or missing url the activity stays open on a bare layout: no views are
        // bound, no listeners set and webPageView stays null, which is why onDestroy checks it.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showToast("mainWebUrl 为空");
            return;
        }

        // Order matters: bindListeners, showTitle and initWebView all use fields that bindViews
        // fills in.
        bindViews();
        bindListeners();
        showTitle();
        initWebView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 页面参数为空时 webPageView 未创建
        if (webPageView != null) {
            webPageView.destroy();
        }
    }

    // --------------------------------------- Override ------------------------------------------

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming back on ACTION_DOWN is what drives navigation; together with the empty
        // onBackPressed, the system's default back handling never also finishes the page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            goBackOrFinish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    // --------------------------------------- Bind Views ----------------------------------------

    private void bindViews() {
        container = findViewById(R.id.knight_activity_web_container);
        titleView = findViewById(R.id.knight_activity_web_title_tv);
        backButton = findViewById(R.id.voice_activity_fast_electric_back_rl);
        closeButton = findViewById(R.id.knight_activity_web_close_rl);
        closeIcon = findViewById(R.id.knight_activity_web_close_iv);
        progressBar = findViewById(R.id.knight_activity_web_pb);
    }

    // --------------------------------------- Methods -------------------------------------------

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra(URL_KEY, url);
        intent.putExtra(TITLE_KEY, title);
        // NEW_TASK lets a non-Activity context, such as the application context, start this
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * lat and lng are passed unchanged to CommonWebPageView; start leaves both of them null.
     */
    public static void startWithLocation(Context context, String url, String title, String lat, String lng) {
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra(URL_KEY, url);
        intent.putExtra(TITLE_KEY, title);
        intent.putExtra(LAT_KEY, lat);
        intent.putExtra(LNG_KEY, lng);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    private void bindListeners() {


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackOrFinish();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void showTitle() {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    private void initWebView() {
        // lat and lng are null when the page was opened through start rather than
        // startWithLocation.
        webPageView = new CommonWebPageView(this, url, lat, lng);
        webPageView.setOnOverLoadingListener(new CommonWebPageView.OverLoadingListener() {
            @Override
            public void onPageFinished() {
                // Posting to the view's queue makes the visibility change run on the UI thread.
                webPageView.post(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }

            // Intercepted urls get no extra handling in this activity.
            @Override
            public void onUrlIntercepted(String url) {
            }

            @Override
            public void onGoBack() {
                // The page itself asked to leave, so the activity finishes directly, without going
                // through goBackOrFinish and without answering FlutterMethodHandler.pendingResult.
                finish();
            }
        });
        container.addView(webPageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void goBackOrFinish() {
        // Web history is walked back one step at a time; only when there is none left, or no page
        // exists, does the activity close.
        if (webPageView != null && webPageView.canGoBack()) {
            webPageView.goBack();
        } else {

            // The waiting Flutter call is answered once with "true" and then cleared, so a later
            // exit cannot reply to the same result twice.
            if (FlutterMethodHandler.pendingResult != null) {
                Logger.logError("CommonWebActivity goFinish");
                FlutterMethodHandler.pendingResult.success("true"); // 通知 Flutter
                FlutterMethodHandler.pendingResult = null;  // 清空
            }

            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // 不调用super；阻止执行默认的系统返回操作 即系统不自动销毁当前 Activity
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        webPageView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission outcomes are handed to PermissionUtil, which matches them by requestCode.
        PermissionUtil.onRequestPermissionsResult(requestCode, grantResults);
    }
}
