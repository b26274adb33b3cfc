/*
 * Keeps a static registry that maps a lowercase platform name to its initializer. At startup it
 * initializes each configured platform that has both a non-empty app id and a registered
 * initializer. Initializers must be registered before initAdPlatformSDK runs, or their platforms
 * are skipped with an error log. In learning mode the stored learning index of every slot is
 * cleared first. Each successful init is recorded in a marker log, which is closed at the end.
 */
package com.zendeza.mediation.base;

import android.content.Context;
import android.text.TextUtils;

import com.zendeza.mediation.bean.AdConfigBean;

import app.ads.AdConfigManager;
import app.ads.AdPrefs;

import java.util.HashMap;
import java.util.List;

public class AdPlatformManager {
    /**
     * Keys must be lowercase: initAdPlatformSDK lowercases the configured name before lookup, so
     * an initializer registered as "Admob" is never found.
     */
    public static HashMap<String, PlatfromInitialized> allPlatform = new HashMap<>();

    public static PlatfromInitialized getPlatfromInitialized(String name) {
        return allPlatform.get(name);
    }

    public static void register(String platName, PlatfromInitialized initialized) {
        allPlatform.put(platName, initialized);
    }
    /**
     * 初始化能支持的所有平台
     */
    public static void initAdPlatformSDK(final Context application) {
        L.d("start");

        final AdConfigBean adConfig = AdConfigManager.getAdConfig();
        if (adConfig == null) {
            L.e("init Ad Platform SDK failed, reason: no adConfig");
            return;
        }

        // 初始化时清空下学习模式的遍历顺序
        if (adConfig.isLearningMode() && application != null) {
            L.d("init learn index, reset allSlot index");
            List<AdConfigBean.SlotInfo> allSlots = adConfig.getSlotInfoList();
            for(AdConfigBean.SlotInfo slot : allSlots) {
                AdPrefs.clearLearningIndex(slot.getSlotId());
            }
        }

        final MarkerLog markerLog = MarkerLog.of();
        final List<AdConfigBean.InitInfo> platformInfo = adConfig.getInitInfo();
        for (AdConfigBean.InitInfo info : platformInfo) {
            String platformName = info.getName();
            // The app id is checked before the lowercase lookup, so an entry with an empty appid
            // is skipped even when its platform is registered.
            if (TextUtils.isEmpty(info.getAppid())) {
                L.e("current platform(%s) appid is empty, ignore it", platformName);
                continue;
            }
            if (platformName != null) {
                platformName = platformName.toLowerCase();
            }
            PlatfromInitialized initializable = AdPlatformManager.getPlatfromInitialized(platformName);
            if (initializable == null) {
                L.e("current platform sdk %s not support", platformName);
                continue;
            }
            initializable.init(info);
            MarkerLog.add(markerLog, "init Ad Platform SDK " + platformName);
        }
        MarkerLog.finish(markerLog, "RewardAdManager init over");
    }

}
