package com.rendalia.knight.card;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.core.AppSettings;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import localserver.AnalyticsServer;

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
 * started (the app's own are launched) and each toast. The analytics server stand-in runs beside
 * it, and the app's settings point the analytics SDK at it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) throws Exception {
        AnalyticsServer analytics = new AnalyticsServer(AppSettings.get(AppSettings.ANALYTICS_ENCODE_KEY), AppSettings.get(AppSettings.ANALYTICS_DECODE_KEY));
        System.setProperty(AppSettings.ANALYTICS_URL, analytics.url());
        System.out.println("analytics server stand-in at " + analytics.url());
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

    private static Intent nextStarted(Application app) throws Exception {
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (HostJobs.run());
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
