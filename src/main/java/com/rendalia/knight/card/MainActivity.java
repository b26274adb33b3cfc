/*
 * Flutter launcher that wires a native method channel to MethodDispatcher and registers the ad
 * plugin's interstitial channel and platform view factories.
 */
package com.rendalia.knight.card;

import androidx.annotation.NonNull;

import calratro.MethodDispatcher;

import com.zendeza.mediation.BannerPlatformViewFactory;
import com.zendeza.mediation.InterstitialPlugin;
import com.zendeza.mediation.NativePlatformViewFactory;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformViewRegistry;

/**
 * The launcher: the Flutter activity, with the channel the Dart side calls the native methods on,
 * and the ad SDK's Flutter plugin: its interstitial channel and its banner and native views.
 */
public class MainActivity extends FlutterActivity {

    public static final String CHANNEL = "com.rendalia.knight.card/native";

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        // The superclass call runs first so the generated plugins are registered before these
        // handlers.
        super.configureFlutterEngine(flutterEngine);
        // Each call on CHANNEL is passed with its result to MethodDispatcher.dispatch.
        new MethodChannel(flutterEngine.getDartExecutor(), CHANNEL).setMethodCallHandler(MethodDispatcher::dispatch);
        // The plugin is given the Dart executor so it can call back into Dart.
        new MethodChannel(flutterEngine.getDartExecutor(), "mediation_flutter/interstitial").setMethodCallHandler(new InterstitialPlugin(flutterEngine.getDartExecutor()));
        PlatformViewRegistry registry = flutterEngine.getPlatformViewsController().getRegistry();
        // These view type strings must match the viewType the Dart side creates.
        // StandardMessageCodec decodes the creation parameters; NativeView expects them as a map.
        registry.registerViewFactory("mediation_flutter/banner", new BannerPlatformViewFactory(StandardMessageCodec.INSTANCE, flutterEngine.getDartExecutor()));
        registry.registerViewFactory("mediation_flutter/native", new NativePlatformViewFactory(StandardMessageCodec.INSTANCE, flutterEngine.getDartExecutor()));
    }
}
