package com.rendalia.knight.card;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import app.core.AppSettings;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import localserver.AnalyticsServer;
import localserver.ConfigServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The app in its host: Robolectric creates MainApplication and launches MainActivity as the
 * manifest declares them; this class plays the Dart side. It reads calls, one a line
 * ("channel method {json arguments}", # for a comment), from the file named by -Dcalls or from
 * standard input, and prints each reply, each call the Java side sends to Dart, each activity
 * started (the app's own are launched) and each toast. The analytics and ad config server
 * stand-ins run beside it (the config file: -DadConfig), and the app's settings point the SDKs at
 * them.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) throws Exception {
        AnalyticsServer analytics = new AnalyticsServer(AppSettings.get(AppSettings.ANALYTICS_ENCODE_KEY), AppSettings.get(AppSettings.ANALYTICS_DECODE_KEY));
        System.setProperty(AppSettings.ANALYTICS_URL, analytics.url());
        System.out.println("analytics server stand-in at " + analytics.url());
        ConfigServer ads = new ConfigServer(new File(System.getProperty("adConfig", "examples/ad-config.json")), AppSettings.get(AppSettings.ADS_KEY));
        System.setProperty(AppSettings.ADS_URL, ads.url());
        System.out.println("ad config server stand-in at " + ads.url() + ", serving " + ads.configFile);
        Result run = JUnitCore.runClasses(Start.class);
        for (Failure failure : run.getFailures()) {
            System.err.println("the start failed: " + failure.getMessage());
            System.err.println(failure.getTrace());
        }
        System.exit(run.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        startProviders(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DartExecutor dart = main.getFlutterEngine().getDartExecutor();
        System.out.println("started " + main.getClass().getName() + ", channel " + MainActivity.CHANNEL);
        String file = System.getProperty("calls", "");
        BufferedReader in = new BufferedReader(file.isEmpty() ? new InputStreamReader(System.in) : new FileReader(file));
        int toasts = 0;
        int events = 0;
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split("\\s+", 3);
            Object arguments = parts.length > 2 ? fromJson(new JSONObject(parts[2])) : null;
            System.out.println("> " + line);
            dart.deliver(parts[0], new MethodCall(parts.length > 1 ? parts[1] : "", arguments), new MethodChannel.Result() {
                public void success(Object result) {
                    System.out.println("  reply: success " + result);
                }

                public void error(String code, String message, Object details) {
                    System.out.println("  reply: error " + code + " " + message + " " + details);
                }

                public void notImplemented() {
                    System.out.println("  reply: notImplemented");
                }
            });
            for (Intent intent; (intent = nextStarted(app)) != null; ) {
                System.out.println("  started: " + intent.toUri(0));
                Class<?> type = intent.getComponent() == null ? null : Class.forName(intent.getComponent().getClassName());
                if (type != null && type.getName().startsWith(getClass().getPackage().getName())) {
                    Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup();
                }
            }
            for (; events < dart.sent.size(); events++) {
                System.out.println("  to dart: " + dart.sent.get(events));
            }
            for (; toasts < ShadowToast.shownToastCount(); toasts++) {
                System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
    }

    /**
     * Creates the content providers the manifest declares, as Android does when the app starts.
     */
    public static void startProviders(Application app) throws Exception {
        for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
        }
    }

    /**
     * Lets the app's work run until it is quiet: the main looper, the jobs it enqueued, and what
     * its own threads hand back (waited for a quarter of a second).
     */
    private static Intent nextStarted(Application app) throws Exception {
        for (int quiet = 0; quiet < 5; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (HostJobs.run()) {
                quiet = 0;
            } else {
                quiet++;
                Thread.sleep(50);
            }
        }
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * JSON as the standard codec hands it to Java: objects as Maps, arrays as Lists.
     */
    private static Object fromJson(Object value) throws Exception {
        if (value instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(((JSONObject) value).get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                list.add(fromJson(((JSONArray) value).get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
