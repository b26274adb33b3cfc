package com.rendalia.knight.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.core.AppSettings;

import com.zendeza.mediation.MediationAdShowListener;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import localserver.ConfigServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

/**
 * The app started as Android starts it, with the ad config stand-in serving config(); what the
 * ad tests share: initNative, the Dart side's calls, the user's taps on an ad, what was heard.
 */
public abstract class AdTestBase {
    static final String SAMPLE = new String(read("examples/ad-config.json"), StandardCharsets.UTF_8);

    Application app;
    MainActivity main;
    File configFile;
    ConfigServer configServer;
    List<String> heard = new ArrayList<>();

    static byte[] read(String path) {
        try {
            return Files.readAllBytes(Paths.get(path));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The config the stand-in serves at first.
     */
    String config() {
        return SAMPLE;
    }

    @Before
    public void startApp() throws Exception {
        app = TestHost.newProcess();
        configFile = File.createTempFile("ad-config", ".json");
        serve(config());
        startServer("");
        Start.startProviders(app);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        configServer.server.stop(0);
        System.clearProperty(AppSettings.ADS_KEY);
    }

    void startServer(String key) throws Exception {
        if (configServer != null) {
            configServer.server.stop(0);
        }
        configServer = new ConfigServer(configFile, key);
        System.setProperty(AppSettings.ADS_URL, configServer.url());
        System.setProperty(AppSettings.ADS_KEY, key);
    }

    void serve(String config) throws Exception {
        Files.write(configFile.toPath(), config.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A call from the Dart side; its reply is heard as "reply <result>" or "error <message>".
     */
    void dart(String channel, String method, Object arguments) throws Exception {
        main.getFlutterEngine().getDartExecutor().deliver(channel, new MethodCall(method, arguments), new MethodChannel.Result() {
            public void success(Object result) {
                heard.add("reply " + result);
            }

            public void error(String code, String message, Object details) {
                heard.add("error " + message);
            }

            public void notImplemented() {
                heard.add("notImplemented");
            }
        });
        TestHost.settle();
    }

    void initNative() throws Exception {
        dart(MainActivity.CHANNEL, "initNative", null);
    }

    /**
     * The user taps the view showing text (an ad's "AD" or its close "×") in the activity.
     */
    void tap(String text) throws Exception {
        View view = find(main.getWindow().getDecorView(), text);
        assertNotNull("nothing shows " + text, view);
        if (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        TestHost.settle();
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A container in the activity, as an app puts one in its layout for an ad.
     */
    FrameLayout container() {
        FrameLayout container = new FrameLayout(main);
        main.addContentView(container, new FrameLayout.LayoutParams(-1, -2));
        return container;
    }

    /**
     * An app's show listener: it hears "show", "click" and "close".
     */
    MediationAdShowListener showListener() {
        return new MediationAdShowListener() {
            public void onAdShow(String id) {
                heard.add("show");
            }

            public void onAdClicked(String id) {
                heard.add("click");
            }

            public void onClose(String id) {
                heard.add("close");
            }
        };
    }

    /**
     * After the event poll's sync: asserts that each event reached the analytics server, and
     * gives what it took.
     */
    String assertTracked(String... events) throws Exception {
        TestHost.poll("anay_polling_driver_event");
        String sent = TestHost.analytics.reports("/zyt/nw/ne").toString();
        for (String event : events) {
            assertTrue(event, sent.contains("\"g_act\":\"" + event + "\""));
        }
        return sent;
    }

    /**
     * After the event poll's sync: asserts that each event reached the analytics server so many
     * times.
     */
    void assertTrackedTimes(int times, String... events) throws Exception {
        String sent = assertTracked(events);
        for (String event : events) {
            assertEquals(sent, times, sent.split("\"g_act\":\"" + event + "\"", -1).length - 1);
        }
    }
}
