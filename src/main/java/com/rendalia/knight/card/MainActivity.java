package com.rendalia.knight.card;

import androidx.annotation.NonNull;

import calratro.MethodDispatcher;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

/**
 * The launcher: the Flutter activity, with the channel the Dart side calls the native methods on.
 */
public class MainActivity extends FlutterActivity {

    public static final String CHANNEL = "com.rendalia.knight.card/native";

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        new MethodChannel(flutterEngine.getDartExecutor(), CHANNEL).setMethodCallHandler(MethodDispatcher::dispatch);
    }
}
