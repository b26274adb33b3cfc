/*
 * Drives StatisticsReporter and its helpers through their static methods inside a Robolectric
 * process from TestHost, with uploads and policy requests answered by TestHost's TrackerServer.
 * Each test saves records into EventStore, triggers a report and drains the reporter's executors,
 * so the assertions see finished work. The server's upload count and stored batch bodies show what
 * was sent, and its code, status and strategy fields set the replies. Setup puts the device on a
 * connected Wi-Fi network, and network switches it to another type or, with a negative type,
 * removes it.
 */
package app.analytics2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.JavascriptInterface;

import app.core.AppSettings;
import app.device.InfoBundle;
import app.device.LogEvent;
import app.storage.EventStore;

import com.jingdong.jdma.entrance.JDMaManager;
import com.rendalia.knight.card.TestHost;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import localserver.TrackerServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The second tracker driven through StatisticsReporter's statics, its uploads reaching the
 * tracker server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsReporterTest {
    static final int TIMED = StatisticsReporter.TYPE_TIMED;
    Application app;
    TrackerServer server;
    /**
     * This counter runs across save calls within one test, so the saved records carry n values 0,
     * 1, 2 and so on, in save order.
     */
    int saved;

    @Before
    public void start() throws Exception {
        app = TestHost.newProcess();
        server = TestHost.tracker;
        network(ConnectivityManager.TYPE_WIFI);
    }

    void network(int type) {
        // A negative type clears the active network, which the reporter treats as offline. Any
        // other value gives a connected network of that ConnectivityManager type.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Waits until the work queued on the reporter's executor has run. */
    static void drain(ExecutorService executor) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // This relies on the executor running queued tasks in order, so the countdown comes after
        // the earlier work. The 20 s bound turns a hang into a failed assertion.
        executor.execute(done::countDown);
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }

    static HashMap<String, String> params(String... pairs) {
        HashMap<String, String> map = new HashMap<>();
        // The arguments are read as key, value pairs, so an odd count throws
        // ArrayIndexOutOfBoundsException at the last key.
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    void save(int n) {
        for (int i = 0; i < n; i++) {
            StatisticsReporter.saveRecord(app, null, params("n", "" + saved++), TIMED, false);
        }
    }

    void report(boolean force, int type) throws Exception {
        StatisticsReporter.triggerReport(app, force, type);
        // The assertions after each report rely on triggerReport's work having finished once
        // realtimeExecutor is drained.
        drain(StatisticsReporter.realtimeExecutor);
    }

    long stored(int type) {
        // The report type is mapped to its LOG_TYPES entry, which is what EventStore counts by.
        return EventStore.getInstance(app).count(TrackerUtils.LOG_TYPES[type]);
    }

    JSONArray records(String path, int batch) throws Exception {
        // Parses the batch-th body the server received on that path and returns its data array,
        // which holds the records of that upload.
        return new JSONObject(server.batches(path).get(batch)).getJSONArray("data");
    }

    @Test
    public void recordsAreReportedAndKeptUntilTheServerTakesThem() throws Exception {
        LogEvent click = new LogEvent();
        click.type = JDMaManager.LogType.LOGCLICK;
        click.pageClass = "GamePage";
        click.clickName = "start";
        StatisticsReporter.saveRecord(app, click, params("lvl", "3"), TIMED, false);
        assertEquals(1, stored(TIMED));

        // The German locale writes decimals with a comma, so the rtm check below shows that the
        // time is still written with a dot and six decimals.
        Locale.setDefault(Locale.GERMANY);
        report(true, TIMED);
        JSONObject batch = new JSONObject(server.batches("/m/log/v1").get(0));
        assertEquals(AppSettings.get(AppSettings.TRACKER_SITE_ID), batch.getString("std"));
        assertEquals(app.getPackageName(), batch.getString("pkg"));
        assertEquals("WIFI", batch.getString("nty"));
        assertTrue(batch.getString("rtm"), batch.getString("rtm").matches("\\d+\\.\\d{6}"));
        JSONObject record = batch.getJSONArray("data").getJSONObject(0);
        assertEquals("cl", record.getString("typ"));
        assertEquals("GamePage", record.getString("ctp"));
        assertEquals("start", record.getString("cls"));
        assertEquals("3", record.getString("lvl"));
        // The upload was accepted, so its record has left the store.
        assertEquals(0, stored(TIMED));

        // A refusing or failing server: three tries, the records kept, then no report for 300 s.
        server.code = "1";
        save(1);
        report(true, TIMED);
        // The earlier accepted upload plus three tries of the refused batch make 4. The record
        // stays stored and reporting switches off.
        assertEquals(4, server.uploads);
        assertEquals(1, stored(TIMED));
        assertFalse(StatisticsReporter.enabled.get());

        server.code = "0";
        server.status = 500;
        // Setting the last failure 300 s in the past ends the pause, so the next report may upload
        // again.
        StatisticsReporter.lastFailureTime.set(System.currentTimeMillis() - 300_000);
        save(1);
        report(true, TIMED);
        // Status 500 also costs three tries, so the count goes from 4 to 7, and both unsent
        // records stay stored.
        assertEquals(7, server.uploads);
        assertEquals(2, stored(TIMED));
        // Right after a failure the pause applies even to a forced report, so the count stays at
        // 7.
        report(true, TIMED);
        assertEquals(7, server.uploads);

        server.status = 200;
        StatisticsReporter.lastFailureTime.set(System.currentTimeMillis() - 300_000);
        report(true, TIMED);
        // The two records kept through the failures go up together in one batch of 2, and the
        // store empties.
        assertEquals(2, records("/m/log/v1", 1).length());
        assertEquals(0, stored(TIMED));
        // Each refusal is noted by its code alone, not with the batch it refused.
        report(true, StatisticsReporter.TYPE_REALTIME);
        // The realtime report carries the refusal, and its edc holds only the server's code text.
        assertEquals("code is 1", records("/m/sys/v1", 0).getJSONObject(0).getString("edc"));
    }

    @Test
    public void policiesSetBatchSizeAndIntervalPerNetworkAndCanStopReporting() throws Exception {
        // Sets Wi-Fi batches of 2, mobile batches of 50, and an interval of 1 on mobile only. The
        // test waits 1.1 s for that interval to pass.
        server.strategy = "{\"batch\":{\"WIFI\":2,\"MOBILE\":50},\"interval\":{\"MOBILE\":1}}";
        StatisticsReporter.refreshStrategies(app);
        drain(StatisticsReporter.uploadExecutor);
        assertEquals("os=a&item=" + AppSettings.get(AppSettings.TRACKER_SITE_ID) + "&v=0.0", server.policyRequest);

        save(1);
        // One record is below the Wi-Fi batch size of 2, so a non-forced report waits and nothing
        // is uploaded.
        report(false, TIMED);
        assertEquals(0, server.uploads);
        save(4);
        report(false, TIMED);
        // Five records at batch size 2 make two full batches, n 0–1 and n 2–3. The fifth record, n
        // 4, waits, which leaves 1 stored.
        assertEquals(2, server.batches("/m/log/v1").size());
        assertEquals("0", records("/m/log/v1", 0).getJSONObject(0).getString("n"));
        assertEquals("3", records("/m/log/v1", 1).getJSONObject(1).getString("n"));
        assertEquals(1, stored(TIMED));

        network(ConnectivityManager.TYPE_MOBILE);
        save(1);
        report(false, TIMED);
        // Two records are far below the mobile batch of 50 and the interval has not yet passed, so
        // the count stays at 2 uploads.
        assertEquals(2, server.uploads);
        Thread.sleep(1100);
        save(1);
        report(false, TIMED);
        // Once the interval has passed, all three waiting records, n 4 to 6, go up in one batch
        // even though it is well under 50.
        assertEquals(3, records("/m/log/v1", 2).length());
        assertEquals(0, stored(TIMED));

        server.strategy = "{\"enabled\":false}";
        save(1);
        StatisticsReporter.refreshStrategies(app);
        drain(StatisticsReporter.uploadExecutor);
        save(1);
        report(true, TIMED);
        // After the enabled:false policy, two saves around the refresh leave only 1 record stored,
        // and even a forced report uploads nothing.
        assertEquals(1, stored(TIMED));
        assertEquals(3, server.uploads);
    }

    @Test
    public void aRefusedBatchIsTriedThreeTimesAndEndsTheBatches() throws Exception {
        server.strategy = "{\"batch\":{\"WIFI\":2}}";
        StatisticsReporter.refreshStrategies(app);
        drain(StatisticsReporter.uploadExecutor);
        server.code = "1";
        save(4);
        report(false, TIMED);
        // With 4 records at batch size 2, the first batch is refused three times and the second is
        // never tried. That gives 3 uploads, with all 4 records still stored.
        assertEquals(3, server.uploads);
        assertEquals(4, stored(TIMED));
        assertFalse(StatisticsReporter.enabled.get());
    }

    @Test
    public void initTimeIsKeptAndErrorsAreReportedAsRecords() throws Exception {
        StatisticsReporter.saveInitTime(app);
        drain(StatisticsReporter.delayExecutor);
        // saveInitTime runs on delayExecutor and writes the time under this preference file and
        // key. The same value becomes backgroundTime, and the reporter then reads as not in the
        // foreground.
        long time = app.getSharedPreferences("save_ma_init_accblocktime", 0).getLong("common_ma_init_accblocktime", 0);
        assertTrue(time > 0);
        assertEquals(time, StatisticsReporter.backgroundTime.get());
        assertFalse(StatisticsReporter.isForeground());

        StatisticsReporter.reportError("disk full", app);
        // The error goes up as an "er" record carrying the message in edc with the realtime
        // report, after which its store is empty.
        report(true, StatisticsReporter.TYPE_REALTIME);
        JSONObject error = records("/m/sys/v1", 0).getJSONObject(0);
        assertEquals("er", error.getString("typ"));
        assertEquals("disk full", error.getString("edc"));
        assertEquals(0, stored(StatisticsReporter.TYPE_REALTIME));
    }

    @Test
    public void utmAndAdValuesAreKeptInThePreferences() {
        InfoBundle utm = new InfoBundle();
        utm.utmSource = "src";
        utm.utmCampaign = "camp";
        utm.utmMedium = "med";
        utm.utmTerm = "term";
        utm.utmTime = "123";
        TrackerUtils.saveUtmInfo(app, utm);
        InfoBundle ad = new InfoBundle();
        ad.adKey = "key";
        ad.adSource = "source";
        TrackerUtils.saveAdInfo(app, ad);
        InfoBundle back = TrackerUtils.loadInfoBundle(app);
        // Joining all seven values checks both saves in one assertion, which shows that neither
        // save clears the other's values.
        assertEquals("src camp med term 123 key source", String.join(" ", back.utmSource, back.utmCampaign, back.utmMedium, back.utmTerm, back.utmTime, back.adKey, back.adSource));
    }

    @Test
    public void thePageSeriesGoesToJdma() throws Exception {
        // Android exposes a method to page script through a WebView bridge only when it carries
        // this annotation.
        assertNotNull(JsBridge.class.getMethod("setSeriesUnion", String.class).getAnnotation(JavascriptInterface.class));
        JsBridge bridge = new JsBridge(app);
        // An empty series leaves JDMaManager.series null, while a non-empty one is passed through
        // as given.
        bridge.setSeriesUnion("");
        assertNull(JDMaManager.series);
        bridge.setSeriesUnion("s-42");
        assertEquals("s-42", JDMaManager.series);
    }

    @Test
    public void theNetworkTypeIsNamedAndNothingIsReportedOffline() throws Exception {
        assertEquals("WIFI", NetworkUtils.getNetworkType(app));
        network(ConnectivityManager.TYPE_MOBILE);
        assertEquals("MOBILE", NetworkUtils.getNetworkType(app));
        network(-1);
        // With no active network the type is reported as UNKNOW, and a forced report uploads
        // nothing, so the record stays stored.
        assertEquals("UNKNOW", NetworkUtils.getNetworkType(app));
        save(1);
        report(true, TIMED);
        assertEquals(0, server.uploads);
        assertEquals(1, stored(TIMED));
    }
}
