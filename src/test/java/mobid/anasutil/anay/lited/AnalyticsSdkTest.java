/*
 * Starts the analytics SDK in a new Robolectric process from TestHost and checks what reaches the
 * local AnalyticsServer at each report path. init builds the SDK's settings from AppSettings, then
 * settles pending work. TestHost.poll fires one of two polling alarms, the event one or the
 * install one. Tests then read the reports per path, the events left in the SDK's database and the
 * scheduled alarms. server.code picks the server's answer; after 1, stored events stay, and after
 * 0, the sent ones leave the store.
 */
package mobid.anasutil.anay.lited;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ListActivity;
import android.os.SystemClock;

import app.analytics.ConfigManager;
import app.analytics.CrashReporter;
import app.analytics.DateFormats;
import app.analytics.DbProvider;
import app.analytics.DeviceUtil;
import app.analytics.EventRecord;
import app.analytics.StatsDatabase;
import app.core.AppSettings;

import com.appsflyer.AppsFlyerLib;
import com.oho.ss.AnalyticsPolling;
import com.rendalia.knight.card.TestHost;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import localserver.AnalyticsServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowLog;

/**
 * The analytics SDK, started as the app starts it, its reports reaching the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsSdkTest {
    /**
     * Values of the polling extra that name the two alarms; TestHost.alarm and TestHost.poll look
     * alarms up by them.
     */
    static final String EVENT = "anay_polling_driver_event";
    static final String INSTALL = "anay_polling_driver_install";
    Application app;
    AnalyticsServer server;

    @Before
    public void start() throws Exception {
        app = TestHost.newProcess();
        server = TestHost.analytics;
    }

    /**
     * AnalyticsSdk.init as the app's start calls it, with the app's settings.
     */
    void init(boolean installAndAds) throws Exception {
        AnalyticsSdk.init(app, new AnalyticsBuilder.Builder()
                .setAnalyticsUrl(AppSettings.get(AppSettings.ANALYTICS_URL))
                .setEncodeKey(AppSettings.get(AppSettings.ANALYTICS_ENCODE_KEY))
                .setDecodeKey(AppSettings.get(AppSettings.ANALYTICS_DECODE_KEY))
                .setAppId("knight")
                .setUploadInstallAndAds(installAndAds)
                .setAppVersionCode(7)
                .setChannel("test")
                .build());
        // The assertions that follow see the work that init started.
        TestHost.settle();
    }

    /**
     * Reports on the event upload path, one string per request.
     */
    List<String> events() {
        return server.reports("/zyt/nw/ne");
    }

    /**
     * Up to 50 events still held in the SDK's database under the event task key.
     */
    List<String> stored() {
        return DbProvider.getDb(app).selectEvents(50, null, "db_event_task_event_key");
    }

    /**
     * The cursors the SDK's database opened and left open.
     */
    static long openCursors() {
        // Counts CloseGuard errors about a cursor whose stack passes through StatsDatabase, that
        // is, cursors that class opened and never closed.
        return ShadowCloseGuard.getErrors().stream().filter(e -> e.getMessage().contains("AbstractCursor")
                && Arrays.stream(e.getStackTrace()).anyMatch(f -> f.getClassName().equals(StatsDatabase.class.getName()))).count();
    }

    @Test
    public void initStartsTheSdk() throws Exception {
        // init sets CrashReporter as the default uncaught handler, keeps the flag and the version,
        // schedules the event alarm 10 s and the install alarm 30 s ahead, and registers the
        // polling receiver.
        init(true);
        assertSame(CrashReporter.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        assertTrue(AnalyticsSdk.isUploadInstallAndAds());
        assertEquals(7, AnalyticsSdk.mVersionCode);
        assertEquals(10_000, TestHost.alarm(EVENT).triggerAtTime - SystemClock.elapsedRealtime());
        assertEquals(30_000, TestHost.alarm(INSTALL).triggerAtTime - SystemClock.elapsedRealtime());
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(r -> r.broadcastReceiver instanceof AnalyticsPolling.PollingReceiver));

        // Clearing the cached instance makes getInstance build the config again from what init
        // stored. The base URL has no trailing slash, so one is added before comparing it with
        // server.url().
        ConfigManager.instance = null;
        assertEquals(server.url(), ConfigManager.getInstance(app).getConfig().getBaseUrl() + "/");
        assertEquals(AppSettings.get(AppSettings.ANALYTICS_ENCODE_KEY), ConfigManager.getInstance(app).getConfig().encryptKey);
        assertEquals(AppSettings.get(AppSettings.ANALYTICS_DECODE_KEY), ConfigManager.getInstance(app).getConfig().responseKey);
    }

    @Test
    public void positionalInitPassesItsValuesOnAsWritten() throws Exception {
        // Each positional argument is checked on the field it lands in: install channel, both keys
        // and the code id.
        AnalyticsSdk.init(app, server.url(), "afKey", "traffic", "install-channel", "bugly", "app", "enc", "dec", "real-app", "code");
        TestHost.settle();
        assertEquals("install-channel", ConfigManager.getInstance(app).getConfig().installChannel);
        assertEquals("enc", ConfigManager.getInstance(app).getConfig().encryptKey);
        assertEquals("dec", ConfigManager.getInstance(app).getConfig().responseKey);
        assertEquals("code", DeviceUtil.getCodeId());
    }

    /**
     * Two payloads are stored, one of them not an event at all. While the server answers 1, a poll
     * records no report and keeps both rows. Once it answers 0, one poll sends them in a single
     * report and empties the store.
     */
    @Test
    public void eventsAreKeptUntilTheServerTakesThem() throws Exception {
        init(true);
        server.code = 1;
        // A payload that is no event is stored as it came, and goes out of the store with its batch.
        StatService.onStartService(app, "anay_event_task_events", "no event");
        AnalyticsSdk.sendEvent("game", "start", "level", "1", "{\"coins\":3}", "e1");
        TestHost.settle();
        assertEquals(2, stored().size());

        TestHost.poll(EVENT);
        assertTrue(events().isEmpty());
        assertEquals(2, stored().size());

        server.code = 0;
        TestHost.poll(EVENT);
        assertEquals(1, events().size());
        // The extra value is sent as a JSON object, not as a string, and sits between the value
        // and the event id.
        assertTrue(events().get(0), events().get(0).contains("\"g_cat\":\"game\",\"g_act\":\"start\",\"g_lab\":\"level\",\"g_val\":\"1\",\"g_ext\":{\"coins\":3},\"g_eid\":\"e1\""));
        assertTrue(stored().isEmpty());
    }

    /**
     * Two counted events with the same keys merge into one row, with count 2 + 3 = 5. The poll
     * sends g_cnt 5 and clears the count table.
     */
    @Test
    public void countedEventsAddUp() throws Exception {
        init(true);
        AnalyticsSdk.sendCountableEvent("game", "coin", "gold", "v", 2);
        AnalyticsSdk.sendCountableEvent("game", "coin", "gold", "v", 3);
        TestHost.settle();
        List<EventRecord> counted = DbProvider.getDb(app).selectEventCounts(50, null);
        assertEquals(1, counted.size());
        assertEquals(5, counted.get(0).count);

        TestHost.poll(EVENT);
        assertEquals(1, events().size());
        assertTrue(events().get(0), events().get(0).contains("\"g_act\":\"coin\""));
        assertTrue(events().get(0), events().get(0).contains("\"g_cnt\":5"));
        assertTrue(DbProvider.getDb(app).selectEventCounts(50, null).isEmpty());
    }

    /**
     * While the server answers 1, an immediate event is kept in the store. Five more sent at once
     * give only four reports, tagged with the imme_ prefix, and now4 is not among them. The next
     * poll sends a fifth report holding the stored failed event.
     */
    @Test
    public void immediateEventsGoAtOnceFiveAMinute() throws Exception {
        init(true);
        server.code = 1;
        AnalyticsSdk.sendEventImmediately("game", "failed", null, null, null, null);
        TestHost.settle();
        assertEquals(1, stored().size());

        server.code = 0;
        for (int i = 0; i < 5; i++) {
            AnalyticsSdk.sendEventImmediately("game", "now" + i, null, null, null, null);
        }
        TestHost.settle();
        assertEquals(4, events().size());
        assertTrue(events().get(0), events().get(0).contains("\"g_cat\":\"imme_game\",\"g_act\":\"now0\""));
        assertFalse(events().toString().contains("now4"));

        TestHost.poll(EVENT);
        assertEquals(5, events().size());
        assertTrue(events().get(4), events().get(4).contains("\"g_act\":\"failed\""));
    }

    @Test
    public void anUncaughtExceptionIsReported() throws Exception {
        init(true);
        // CrashReporter is the default handler, so this uncaught throw is stored as a crash event,
        // and the next poll sends it with the stack trace text.
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        thread.start();
        thread.join();
        TestHost.poll(EVENT);
        assertEquals(1, events().size());
        assertTrue(events().get(0), events().get(0).contains("\"g_cat\":\"mediation\",\"g_act\":\"crash\",\"g_lab\":\"crash_trace\""));
        assertTrue(events().get(0), events().get(0).contains("java.lang.IllegalStateException: boom"));
    }

    @Test
    public void adRealActiveAndPropertyEventsAreSent() throws Exception {
        init(true);
        Map<String, String> ad = new HashMap<>();
        ad.put("slot", "banner");
        AnalyticsSdk.sendAdEvent("zyt", "show", "banner", ad, "seg");
        AnalyticsSdk.sendRealActiveEvent();
        AnalyticsSdk.setProperty("level", "9");
        TestHost.poll(EVENT);
        String sent = events().toString();
        // The ad event's map is sent as a JSON object under g_ext, and a property is sent as
        // g_ext.g_properties.
        assertTrue(sent, sent.contains("\"g_cat\":\"zyt\",\"g_act\":\"show\",\"g_lab\":\"banner\",\"g_ext\":{\"slot\":\"banner\"}"));
        assertTrue(sent, sent.contains("\"g_act\":\"real_active\""));
        assertTrue(sent, sent.contains("\"g_act\":\"property\",\"g_ext\":{\"g_properties\":{\"level\":\"9\"}}"));
    }

    /**
     * With the flag off, no install alarm is scheduled, the ad event is not sent, and only the
     * ordinary event reaches the server.
     */
    @Test
    public void withoutInstallAndAdsAdEventsAndTheInstallReportStayHome() throws Exception {
        init(false);
        assertFalse(AnalyticsSdk.isUploadInstallAndAds());
        // Checks the polling extra on the saved intent of every scheduled alarm.
        assertTrue(TestHost.alarms().getScheduledAlarms().stream().noneMatch(a -> INSTALL.equals(shadowOf(a.operation).getSavedIntent().getStringExtra("anay_action_stat_polling_driver_key"))));
        AnalyticsSdk.sendAdEvent("zyt", "show", "banner", new HashMap<>(), null);
        AnalyticsSdk.sendEvent("game", "start", null, null, null, null);
        TestHost.poll(EVENT);
        assertEquals(1, events().size());
        assertFalse(events().get(0).contains("\"g_act\":\"show\""));
    }

    /**
     * The install data goes to its own path only when is_first_launch is "true". The report wraps
     * the event under g_event and adds the app's package name.
     */
    @Test
    public void afInstallInfoIsPostedOnTheFirstLaunchOnly() throws Exception {
        init(true);
        Map<String, String> data = new HashMap<>();
        data.put("is_first_launch", "false");
        AnalyticsSdk.sendAfEvent("af", "install", "organic", "eid", data);
        TestHost.settle();
        assertTrue(server.reports("/zyt/af/in").isEmpty());

        data.put("is_first_launch", "true");
        AnalyticsSdk.sendAfEvent("af", "install", "organic", "eid", data);
        TestHost.settle();
        assertEquals(1, server.reports("/zyt/af/in").size());
        String info = server.reports("/zyt/af/in").get(0);
        assertTrue(info, info.contains("\"g_event\":{\"g_cat\":\"af\",\"g_act\":\"install\",\"g_lab\":\"organic\",\"g_ext\":{\"is_first_launch\":\"true\"}"));
        assertTrue(info, info.contains("\"g_app_pkg_name\":\"" + app.getPackageName() + "\""));
    }

    @Test
    public void eventsAreMirroredToAppsFlyer() throws Exception {
        init(true);
        ShadowLog.clear();
        AppsFlyerLib.getInstance().setDebugLog(true);
        AnalyticsSdk.sendAppsflyerEvent("game", "start", "lab", "1", null, null);
        // With debug logging on, the mirrored event appears in the log under an AppsFlyer tag.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.tag.startsWith("AppsFlyer") && l.msg.contains("[TrackEvent")));
    }

    /**
     * Pausing a plain Activity sends its page time. ListActivity is skipped because its simple
     * class name is in the ignore list, and no database cursor is left open.
     */
    @Test
    public void pageTimesAreSentExceptForIgnoredActivities() throws Exception {
        init(true);
        AnalyticsSdk.setIgnoreActivity(new String[]{"ListActivity"});
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        page.pause();
        Robolectric.buildActivity(ListActivity.class).setup().pause();
        TestHost.settle();
        TestHost.poll(EVENT);
        List<String> pages = server.reports("/zyt/ac/rt");
        assertEquals(1, pages.size());
        assertTrue(pages.get(0), pages.get(0).contains("\"g_act\":\"android.app.Activity\""));
        assertFalse(pages.get(0), pages.get(0).contains("ListActivity"));
        assertEquals(0, openCursors());
    }

    @Test
    public void processUptimeIsSentOnTheEventPoll() throws Exception {
        init(true);
        TestHost.poll(EVENT);
        // reports returns a list that later reports are added to, so the same uptimes list is
        // checked again after the second poll.
        List<String> uptimes = server.reports("/zyt/ap/rt");
        assertEquals(1, uptimes.size());
        // The first poll reports g_launch 1 and a later one reports 0, each with today's date.
        assertTrue(uptimes.get(0), uptimes.get(0).contains("\"g_launch\":1"));
        assertTrue(uptimes.get(0), uptimes.get(0).contains("\"g_date\":\"" + DateFormats.formatToday() + "\""));

        TestHost.poll(EVENT);
        assertEquals(2, uptimes.size());
        assertTrue(uptimes.get(1), uptimes.get(1).contains("\"g_launch\":0"));
        assertEquals(0, openCursors());
    }

    @Test
    public void theInstallReportGoesOnceADay() throws Exception {
        init(true);
        TestHost.poll(INSTALL);
        List<String> installs = server.reports("/zyt/ap/ct");
        assertEquals(1, installs.size());
        assertTrue(installs.get(0), installs.get(0).contains("\"g_referrer\":\"\""));
        // A second install poll on the same day adds nothing to the list, which stays at one
        // report.
        TestHost.poll(INSTALL);
        assertEquals(1, installs.size());
    }

    @Test
    public void eachPollSyncsItsOwnTasksAndComesBack() throws Exception {
        init(true);
        // In debug mode, the install poll sends no events and reschedules itself 3 minutes ahead.
        // The event poll then sends the event and comes back 10 s ahead.
        AnalyticsSdk.setDebugMode(true);
        AnalyticsSdk.sendEvent("game", "start", null, null, null, null);
        TestHost.poll(INSTALL);
        assertTrue(events().isEmpty());
        assertEquals(3 * 60_000, TestHost.alarm(INSTALL).triggerAtTime - SystemClock.elapsedRealtime());

        TestHost.poll(EVENT);
        assertEquals(1, events().size());
        assertEquals(10_000, TestHost.alarm(EVENT).triggerAtTime - SystemClock.elapsedRealtime());
    }

    @Test
    public void deviceIdsAreKept() throws Exception {
        init(true);
        String guid = BaseDataProvider.getGuid(app);
        // Clearing the cached guid makes getGuid load it again, and it comes back the same, so the
        // id is kept past the cache.
        DeviceUtil.guid = null;
        assertEquals(guid, BaseDataProvider.getGuid(app));
        // The bucket is the absolute value of the guid's hash mod 100, always 0 to 99; a hash of
        // -257 gives -57 and then 57.
        assertEquals(Math.abs(guid.hashCode() % 100), BaseDataProvider.getBucketId(app));
        assertEquals("", BaseDataProvider.getGaid(app));
    }
}
