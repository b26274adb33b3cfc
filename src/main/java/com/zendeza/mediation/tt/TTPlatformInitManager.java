/*
 * Initializes the ByteDance open ad SDK for the mediation layer and reports whether that
 * succeeded, which BaseRewardAdapter-style loaders check before requesting. init builds the SDK
 * config from the app id, the app label and the debug flag, and optionally allows direct downloads
 * beyond Wi-Fi. Success is recorded only when TTAdSdk.init returns without throwing. A failed
 * attempt leaves both flags false, so a later call tries again.
 */
package com.zendeza.mediation.tt;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.zendeza.mediation.base.L;
import com.zendeza.mediation.base.PlatfromInitialized;
import com.zendeza.mediation.bean.AdConfigBean;

import mobi.melvono.ZYTMediationSDK;
import mobi.melvono.base.ComponentHolder;

public class TTPlatformInitManager implements PlatfromInitialized {
    /**
     * True only while init is running; it blocks a second entry until the finally block clears it.
     */
    public boolean isInitializing = false;
    /**
     * Once true, further init calls do nothing.
     */
    public boolean initSuccess;

    @Override
    public void init(AdConfigBean.InitInfo initInfo) {
        // Skips when already initialized or while an attempt is in progress.
        if (!initSuccess && !isInitializing) {
            // 为防止SDK初始化因异常而阻断其他SDK初始化，要进行初始化保护
            isInitializing = true;
            try {
                String appId = initInfo.getAppid();
                Context context = ComponentHolder.getContext().getApplicationContext();
                TTAdConfig.Builder configBuilder = new TTAdConfig.Builder()
                        .appId(appId)
                        .useTextureView(false)
                        .appName(getAppName(context))
                        .titleBarTheme(TTAdConstant.TITLE_BAR_THEME_DARK)
                        .allowShowNotify(true)
                        .allowShowPageWhenScreenLock(true)
                        .debug(L.isDebug())
                        .directDownloadNetworkType(TTAdConstant.NETWORK_STATE_WIFI)
                        .supportMultiProcess(false);
                // When this SDK-wide flag is set, the direct download setting is replaced with
                // Wi-Fi plus 3G.
                if (ZYTMediationSDK.directDownloadNetworkTypeWhenNotWiFi) {
                    configBuilder.directDownloadNetworkType(TTAdConstant.NETWORK_STATE_WIFI, TTAdConstant.NETWORK_STATE_3G);
                }
                TTAdSdk.init(context, configBuilder.build());
                // Reached only if the SDK init did not throw.
                initSuccess = true;
            } catch (Throwable t) {
                L.e("init Toutiao sdk failed, exception: " + t.getMessage());
                t.printStackTrace();
            } finally {
                // Cleared in every outcome, so a failed attempt does not block a retry.
                isInitializing = false;
            }
        }
    }

    @Override
    public boolean isInitSuccess() {
        return initSuccess;
    }

    /**
     * Reads the application label through its resource id. Any failure falls back to an empty
     * string; for example, a label given as a literal string has labelRes 0, and getString(0) then
     * throws.
     */
    public static synchronized String getAppName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
