/*
 * Gives each test a fresh start: newProcess starts the local analytics and tracker servers once
 * per JVM and points the SDKs at them through system properties, then clears their recorded
 * reports and resets every static singleton, flag, cache and queue the SDKs keep. settle drains
 * work spread over the analytics scheduler, the config services' loopers, the main looper and
 * HostJobs, looping while jobs still run because each may post more. alarm finds a scheduled
 * polling alarm by its key extra, and poll fires it and settles.
 */
package com.rendalia.knight.card;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.os.Looper;

import app.ads.AdConfigManager;
import app.ads.AdLoaderBase;
import app.ads.InterstitialCache;
import app.ads.InterstitialResponseCache;
import app.ads.MainThreadHelper;
import app.ads.MediationSdk;
import app.ads.RewardAdLoader2;
import app.ads.SplashQueue;
import app.analytics.ConfigManager;
import app.analytics.CrashReporter;
import app.analytics.DbProvider;
import app.analytics.DeviceUtil;
import app.analytics.ImmediateStrategy;
import app.analytics.PollingEngine;
import app.analytics.ProcessTimeTask;
import app.analytics.SdkFlags;
import app.analytics.TaskScheduler;
import app.analytics2.StatisticsReporter;
import app.core.AppSettings;
import app.device.DeviceInfo;
import app.device.StrategyConfig;
import app.storage.EventStore;

import com.jingdong.jdma.entrance.JDMaManager;

import com.zendeza.mediation.base.AdPlatformManager;

import config.ConfigService;
import config.ConfigUpdateMgr;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import localserver.AnalyticsServer;
import localserver.TrackerServer;

import mobi.melvono.ZYTMediationSDK;
import mobi.melvono.base.ComponentHolder;

import mobid.anasutil.anay.lited.StatService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * What the tests share: the analytics and tracker server stand-ins, a new process for each test (the SDKs'
 * static state as at a start), and letting the SDKs' threads, jobs and alarms run.
 */
public class TestHost {
    /**
     * Captured when the class loads, so newProcess can restore it after code in a test replaces
     * the default handler.
     */
    static final Thread.UncaughtExceptionHandler HOST_HANDLER = Thread.getDefaultUncaughtExceptionHandler();
    /**
     * Created on the first newProcess and kept for the JVM; later calls only reset its state.
     */
    public static AnalyticsServer analytics;
    public static TrackerServer tracker;

    /**
     * A new process: the SDKs' singletons and flags as they are at a start; returns the app.
     */
    public static Application newProcess() throws IOException {
        // The URL property is set once, before any SDK in a test reads it.
        if (analytics == null) {
            analytics = new AnalyticsServer(AppSettings.get(AppSettings.ANALYTICS_ENCODE_KEY), AppSettings.get(AppSettings.ANALYTICS_DECODE_KEY));
            System.setProperty(AppSettings.ANALYTICS_URL, analytics.url());
        }
        analytics.code = 0;
        analytics.reports.clear();
        if (tracker == null) {
            tracker = new TrackerServer("{}", AppSettings.get(AppSettings.TRACKER_KEY));
            System.setProperty(AppSettings.TRACKER_POLICY_URL, tracker.policyUrl());
            System.setProperty(AppSettings.TRACKER_UPLOAD_URL, tracker.uploadUrl());
        }
        tracker.strategy = "{}";
        tracker.code = "0";
        tracker.status = 200;
        tracker.uploads = 0;
        tracker.batches.clear();
        // Nulled singletons are rebuilt on next use against the new application.
        EventStore.instance = null;
        DeviceInfo.instance = null;
        JDMaManager.series = null;
        StatisticsReporter.strategies.set(StatisticsReporter.TYPE_REALTIME, new StrategyConfig(""));
        StatisticsReporter.strategies.set(StatisticsReporter.TYPE_TIMED, new StrategyConfig(""));
        StatisticsReporter.enabled.set(true);
        StatisticsReporter.backgroundTime.set(0);
        DbProvider.db = null;
        ConfigManager.instance = null;
        PollingEngine.instance = null;
        CrashReporter.instance = null;
        ImmediateStrategy.instance = null;
        SdkFlags.pollKeys = null;
        DeviceUtil.guid = null;
        ProcessTimeTask.startedOnce = 0;
        StatService.DebugMode = false;
        // Jobs left queued by the previous test would otherwise run during this one.
        HostJobs.WORK.clear();
        Thread.setDefaultUncaughtExceptionHandler(HOST_HANDLER);
        // Services are stopped before the map is cleared so their threads stop working into the
        // next test.
        for (ConfigService service : ConfigUpdateMgr.getInstance().services.values()) {
            service.stop();
        }
        ConfigUpdateMgr.getInstance().services.clear();
        // With these false, initNative performs the whole init again.
        MediationSdk.initStarted = MediationSdk.adPlatformInited = MediationSdk.statisticsStarted = false;
        ZYTMediationSDK.isInitSuccess = ZYTMediationSDK.configInintSuccess = false;
        ZYTMediationSDK.version = ZYTMediationSDK.V_CN;
        ZYTMediationSDK.directDownloadNetworkTypeWhenNotWiFi = false;
        MainThreadHelper.initialized = false;
        ComponentHolder.context = null;
        AdConfigManager.switchedConfig = null;
        AdPlatformManager.allPlatform.clear();
        // Cleared so a fill cached in one test, such as the splash_late one, cannot serve the
        // next.
        AdLoaderBase.cache.clear();
        SplashQueue.queue.clear();
        SplashQueue.isRunning = false;
        RewardAdLoader2.pendingRequests.clear();
        InterstitialCache.instance = null;
        InterstitialResponseCache.instance = null;
        // Robolectric gives each test its own application.
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Lets the analytics SDK's thread, the config services' threads, the main looper and the
     * queued jobs run until all are idle.
     */
    public static void settle() throws Exception {
        // A marker task on the analytics scheduler must run within 20 seconds or the assert fails
        // the test.
        do {
            CountDownLatch done = new CountDownLatch(1);
            TaskScheduler.getInstance().execute(done::countDown);
            assertTrue(done.await(20, TimeUnit.SECONDS));
            for (ConfigService service : ConfigUpdateMgr.getInstance().services.values()) {
                shadowOf(service.handler.getLooper()).idle();
            }
            shadowOf(Looper.getMainLooper()).idle();
        } while (HostJobs.run());
    }

    public static ShadowAlarmManager alarms() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
    }

    /**
     * Matches the polling driver key extra of the alarm's saved intent; with no match it throws
     * AssertionError.
     */
    public static ShadowAlarmManager.ScheduledAlarm alarm(String key) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            if (key.equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("anay_action_stat_polling_driver_key"))) {
                return alarm;
            }
        }
        throw new AssertionError("no alarm for " + key);
    }

    /**
     * The poller's alarm goes off, as the system fires it.
     */
    public static void poll(String key) throws Exception {
        // Firing sends the alarm's pending intent; settle then runs the work it starts.
        alarms().fireAlarm(alarm(key));
        settle();
    }
}
