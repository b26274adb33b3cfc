/*
 * Starts the ad mediation stack once per process, keeping its state in static flags. init
 * registers each network's adapter factory, builds a config from the ads base url, app id and key,
 * and hands it to AdConfigManager. The first config callback starts the platform SDKs and sets
 * adPlatformInited. Work that waits for that flag, such as queued splash requests and the init
 * listener, is released from that callback. initStatistics starts analytics on its own, guarded by
 * a separate flag.
 */
package app.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zendeza.adapter.ZytAdapterFactory;
import com.zendeza.mediation.InitSDK;
import com.zendeza.mediation.base.AdPlatformManager;
import com.zendeza.mediation.base.L;
import com.zendeza.mediation.baidu.BaiduAdapterFactory;
import com.zendeza.mediation.gdt.GDTAdapterFactory;
import com.zendeza.mediation.tt.TTAdapterFactory;

import app.core.AppSettings;

import mobi.melvono.ZYTMediationSDK;
import mobi.melvono.base.ComponentHolder;

import mobid.anasutil.anay.lited.AnalyticsBuilder;
import mobid.anasutil.anay.lited.AnalyticsSdk;

/**
 * The ad SDK's start. init registers the networks' adapters and starts the config sync; the first
 * config starts the networks' SDKs, opens the ad APIs and runs the requests made before.
 */
public class MediationSdk {
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set only after every setup step in init has returned without throwing, so an init that fails
     * can be called again.
     */
    public static boolean initStarted;
    /**
     * Set by the first config callback; later callbacks return early, so the platform SDKs are
     * started once.
     */
    public static boolean adPlatformInited;
    public static boolean statisticsStarted;

    public static boolean isAdPlatformInited() {
        return adPlatformInited;
    }

    /**
     * key, when set, is the config's AES key: the config is then fetched from cr/config and
     * decrypted. A second init only answers its listener once the SDK has started.
     */
    public static boolean init(Context context, String appId, String key, final InitSDK.InitListener listener) {
        // A repeat call does no setup. Its listener hears success only if the platforms are
        // already up; otherwise this call never answers it, as it is not stored.
        if (initStarted) {
            if (adPlatformInited && listener != null) {
                listener.initSuccess();
            }
            return true;
        }
        try {
            // The application context is passed on, so the long-lived config callback and trackers
            // do not hold the caller's context.
            final Context appContext = context.getApplicationContext();
            ComponentHolder.setContext(appContext);
            ZytAdapterFactory.init();
            BaiduAdapterFactory.init();
            GDTAdapterFactory.init();
            TTAdapterFactory.init();
            // A null key becomes an empty config path.
            AdConfig config = new AdConfig.Builder()
                    .setBaseUrl(AppSettings.get(AppSettings.ADS_URL))
                    .setAppId(appId)
                    .setConfigPath(key == null ? "" : key)
                    .build();
            AdConfigManager.init(appContext, config, new AdConfigManager.ConfigRefreshListener() {
                @Override
                public void onConfigUpdated() {
                    if (adPlatformInited) {
                        return;
                    }
                    AdPlatformManager.initAdPlatformSDK(appContext);
                    ZYTMediationSDK.isInitSuccess = true;
                    ZYTMediationSDK.configInintSuccess = true;
                    MainThreadHelper.markInitialized();
                    adPlatformInited = true;
                    // Runs after the flags are set. Pending rewarded loads are canceled next, and
                    // the listener is told last.
                    SplashQueue.runNext();
                    RewardAdLoader2.cancelAll();
                    if (listener != null) {
                        listener.initSuccess();
                    }
                }
            });
            AdEventTracker.sendSdkInitEvent();
            ActivityTracker.getInstance().registerCallbacks(appContext);
            initStarted = true;
            return true;
        } catch (Exception e) {
            L.e(e, "init failed");
            if (listener != null) {
                listener.initFail();
            }
            return false;
        }
    }

    /**
     * Starts the analytics SDK once, with the app's settings.
     */
    public static synchronized void initStatistics(Context context) {
        // The method is synchronized, so concurrent calls start analytics once. The flag is set
        // before AnalyticsSdk.init, so an init that throws is not tried again.
        if (statisticsStarted) {
            return;
        }
        statisticsStarted = true;
        ComponentHolder.setContext(context);
        AnalyticsSdk.init(context, new AnalyticsBuilder.Builder()
                .setAnalyticsUrl(AppSettings.get(AppSettings.ANALYTICS_URL))
                .setEncodeKey(AppSettings.get(AppSettings.ANALYTICS_ENCODE_KEY))
                .setDecodeKey(AppSettings.get(AppSettings.ANALYTICS_DECODE_KEY))
                .setAppId(AppSettings.get(AppSettings.ADS_APP_ID))
                .setUploadInstallAndAds(true)
                .build());
    }
}
