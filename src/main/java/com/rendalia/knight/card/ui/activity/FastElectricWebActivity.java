/*
 * Shows two FastElectricPageView pages, main and mine, in separate containers behind a bottom bar
 * with main, scan and mine entries, plus a back button. start packs two url/seq pairs into the
 * Intent; onCreate requires all four, then binds views, wires clicks, builds both pages at once
 * and shows the main tab. currentTab holds the selection, 0 for main, 1 after scan and 2 for mine,
 * and decides where back presses and activity results go. Switching tabs only toggles container
 * visibility, so each page keeps its own history while hidden.
 */
package com.rendalia.knight.card.ui.activity;

import app.bridge.Logger;
import app.bridge.PermissionUtil;
import app.bridge.ToastUtil;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.rendalia.knight.card.R;
import com.rendalia.knight.card.ui.widget.FastElectricPageView;

/**
 * 快电 WebView 页面：主页与我的两个标签页。
 */
public class FastElectricWebActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String MAIN_URL_KEY = "main_web_url";
    public static final String MAIN_SEQ_KEY = "main_web_seq";
    public static final String MINE_URL_KEY = "mine_web_url";
    public static final String MINE_SEQ_KEY = "mine_web_seq";

    public FrameLayout mainContainer;
    public FrameLayout mineContainer;

    public RelativeLayout mineRoot;
    public RelativeLayout scanRoot;
    public RelativeLayout mainRoot;
    public ImageView mineIcon;
    public ImageView mainIcon;

    public TextView mineText;
    public TextView mainText;

    public RelativeLayout backRoot;


    public String mainUrl;
    public String mainSeq;
    public String mineUrl;
    public String mineSeq;


    public static final int TIMEOUT_MS = 2000;
    public long lastClickTime = 0;
    /**
     * 0 = main tab, 1 = scan pressed (main page handles events), 2 = mine tab.
     */
    public int currentTab = 0;

    // ------------------------------------- Activity Lifecycle -----------------------------------

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.knight_activity_fast_electric_web);
        Logger.logError("---------FastElectricWebActivity---onCreate----------");
        // Get page parameter.
        Intent intent = getIntent();
        mainUrl = intent.getStringExtra(MAIN_URL_KEY);
        mainSeq = intent.getStringExtra(MAIN_SEQ_KEY);
        mineUrl = intent.getStringExtra(MINE_URL_KEY);
        mineSeq = intent.getStringExtra(MINE_SEQ_KEY);

        // Each of the four extras is required; the first empty one shows a toast and returns,
        // leaving views unbound and both pages null.
        if (TextUtils.isEmpty(mainUrl)) {
            ToastUtil.showToast("mainWebUrl 为空");
            return;
        }

        if (TextUtils.isEmpty(mainSeq)) {
            ToastUtil.showToast("mainSeq 为空");
            return;
        }

        if (TextUtils.isEmpty(mineUrl)) {
            ToastUtil.showToast("mineWebUrl 为空");
            return;
        }

        if (TextUtils.isEmpty(mineSeq)) {
            ToastUtil.showToast("mineSeq 为空");
            return;
        }

        bindViews();
        bindClickListeners();
        initPages();

        // Starts on the main tab; no reset is needed because both tabs still have their layout
        // styles.
        selectMainTab();

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the page that owns the current tab: main for 0 and 1, mine for 2.
        switch (currentTab) {
            case 0:
                mainPage.onActivityResult(requestCode, resultCode, data);
                break;
            case 1:
                mainPage.onActivityResult(requestCode, resultCode, data);
                break;
            case 2:
                minePage.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.onRequestPermissionsResult(requestCode, grantResults);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // On main or after scan, back walks main's history, and on its first page falls
            // through to the default handling, which leaves the activity.
            if (currentTab == 0 || currentTab == 1) {
                // 页面参数为空时 mainPage 未创建
                if (mainPage != null && mainPage.canGoBack()) {
                    mainPage.goBack();
                    return false;   // false：不执行默认的返回退出 Activity 默认行为 （自己做其他额外的处理）
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            } else if (currentTab == 2) {
                if (minePage.canGoBack()) {
                    minePage.goBack();
                    return false;
                } else {
                    // On mine with no history left, back switches to the main tab instead of
                    // leaving the activity.
                    resetTabStyles();
                    selectMainTab();
                    return false;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    // --------------------------------------- Override ------------------------------------------

    @Override
    public void onClick(View v) {
        // One listener for all four bottom and back views, told apart by view id.
        if (v.getId() == R.id.knight_activity_fast_web_mine_root) {
            resetTabStyles();
            selectMineTab();

        } else if (v.getId() == R.id.knight_activity_fast_web_scan_root) {
            // 扫码：只重置底部样式，页面保持主页
            currentTab = 1;
            // Both tabs are drawn unselected and container visibility is left as it was, while
            // back presses and activity results now go to mainPage.
            resetTabStyles();
        } else if (v.getId() == R.id.knight_activity_fast_web_main_root) {
            resetTabStyles();
            selectMainTab();

        } else if (v.getId() == R.id.voice_activity_fast_electric_back_rl) {
            handleBack();
        }
    }


    // --------------------------------------- Bind Views ----------------------------------------

    private void bindViews() {

        mainContainer = findViewById(R.id.knight_activity_web_main_container);
        mineContainer = findViewById(R.id.knight_activity_web_mine_container);

        mineRoot = findViewById(R.id.knight_activity_fast_web_mine_root);
        scanRoot = findViewById(R.id.knight_activity_fast_web_scan_root);
        mainRoot = findViewById(R.id.knight_activity_fast_web_main_root);
        mainIcon = findViewById(R.id.knight_activity_fast_web_main_iv);
        mainText = findViewById(R.id.knight_activity_fast_web_main_tv);
        mineIcon = findViewById(R.id.knight_activity_fast_web_mine_iv);
        mineText = findViewById(R.id.knight_activity_fast_web_mine_tv);

        backRoot = findViewById(R.id.voice_activity_fast_electric_back_rl);
    }


    public FastElectricPageView mainPage;
    public FastElectricPageView minePage;

    private void initPages() {

        // Both pages are built up front and kept for the activity's life; tab switches never
        // recreate them.
        mainPage = new FastElectricPageView(this, mainUrl, mainSeq);
        minePage = new FastElectricPageView(this, mineUrl, mineSeq);

        mainContainer.addView(mainPage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mineContainer.addView(minePage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    }

    /**
     * Draws both tabs as unselected; callers run it before selectMainTab or selectMineTab, which
     * highlight only their own tab and would otherwise leave the other one highlighted too.
     */
    private void resetTabStyles() {

        mainIcon.setImageResource(R.mipmap.knight_fast_electric_main_not_icon);
        mineIcon.setImageResource(R.mipmap.knight_fast_electric_mine_not_icon);

        mainText.setTextColor(Color.parseColor("#BCBCBC"));
        mineText.setTextColor(Color.parseColor("#BCBCBC"));
    }

    private void selectMainTab() {

        // currentTab is updated together with the style, so key and result routing follow the
        // visible tab.
        currentTab = 0;
        mainIcon.setImageResource(R.mipmap.knight_fast_electric_main_icon);
        mainText.setTextColor(Color.parseColor("#CAB27F"));

        mainContainer.setVisibility(View.VISIBLE);
        mineContainer.setVisibility(View.GONE);

    }

    private void selectMineTab() {

        // Mine's container is shown and main's hidden, but main's page keeps its state underneath.
        currentTab = 2;
        mineIcon.setImageResource(R.mipmap.knight_fast_electric_mine_icon);
        mineText.setTextColor(Color.parseColor("#CAB27F"));

        mainContainer.setVisibility(View.GONE);
        mineContainer.setVisibility(View.VISIBLE);

    }


    // 添加点击事件绑定方法
    private void bindClickListeners() {

        mineRoot.setOnClickListener(this);
        scanRoot.setOnClickListener(this);
        mainRoot.setOnClickListener(this);
        backRoot.setOnClickListener(this);

    }


    // -------------------------------------- Method ----------------------------------------------

    public static void start(Context context, String mainWebUrl, String mainSeq, String mineWebUrl, String mineSeq) {
        Intent intent = new Intent(context, FastElectricWebActivity.class);
        intent.putExtra(MAIN_URL_KEY, mainWebUrl);
        intent.putExtra(MAIN_SEQ_KEY, mainSeq);
        intent.putExtra(MINE_URL_KEY, mineWebUrl);
        intent.putExtra(MINE_SEQ_KEY, mineSeq);
        // NEW_TASK lets callers holding only a non-Activity context start this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * Handles the on-screen back button with the same tab rules as the back key, except that on
     * main with no history it calls finish directly instead of the default key handling.
     */
    private void handleBack() {

        if (currentTab == 0 || currentTab == 1) {
            if (mainPage.canGoBack()) {
                mainPage.goBack();
            } else {
                finish();
            }
        } else if (currentTab == 2) {
            // On mine, history is walked first; with none left the main tab is selected rather
            // than closing.
            if (minePage.canGoBack()) {
                minePage.goBack();
            } else {
                resetTabStyles();
                selectMainTab();
            }
        }

    }

}
