/*
 * Records the GDT app id from the init info as the app key that the GDT adapters read, and tracks
 * whether that has happened. init succeeds at most once: later calls return early once initSuccess
 * is set. If reading the id throws, initSuccess stays false and isInitializing is cleared in
 * finally, so init can be retried.
 */
package com.zendeza.mediation.gdt;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zendeza.mediation.base.L;
import com.zendeza.mediation.base.PlatfromInitialized;
import com.zendeza.mediation.bean.AdConfigBean;

/**
 * ylh 平台初始化
 */
public class GDTPlatformInitManager implements PlatfromInitialized {

    public boolean isInitializing = false;
    public boolean initSuccess;
    public String appKey;

    /**
     * Resolves the app's label resource to a string and returns an empty string if any step
     * throws, such as a missing package or a label resource id that cannot be found.
     */
    public static synchronized String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getAppKey() {
        return appKey;
    }

    @Override
    public void init(AdConfigBean.InitInfo initInfo) {
        // This early return makes repeat calls no-ops after success and during an init that is
        // already running.
        if (initSuccess || isInitializing) return;
        isInitializing = true;
        try {
            appKey = initInfo.getAppid();
            initSuccess = true;
        } catch (Throwable e) {
            L.e("init GDT sdk failed, exception: " + e.getMessage());
            e.printStackTrace();
        } finally {
            isInitializing = false;
        }
    }

    @Override
    public boolean isInitSuccess() {
        return initSuccess;
    }
}
