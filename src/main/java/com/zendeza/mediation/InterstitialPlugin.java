/*
 * Exposes interstitial ads to Dart through a method call handler that supports loadAd, show and
 * isReady, each keyed by adUnitId. loadAd completes its Dart result as soon as the load has
 * started. When the caller supplies a channelId and a messenger is present, load, click, close and
 * error events are later sent on a per-load channel. show and isReady pass the key through to
 * InterstitialAd, and show does not check readiness first.
 */
package com.zendeza.mediation;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

import mobi.melvono.InterstitialAd;

public class InterstitialPlugin extends BasePlugin {

    public BinaryMessenger binaryMessenger;

    public InterstitialPlugin(BinaryMessenger binaryMessenger) {
        this.binaryMessenger = binaryMessenger;
    }

    /**
     * This constructor leaves the messenger null, so loadAd will never create an event channel and
     * ad events are not reported to Dart.
     */
    public InterstitialPlugin() {
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        switch (call.method) {
            case "loadAd":
                loadAd(call, result);
                break;
            case "show":
                show(call, result);
                break;
            case "isReady":
                isReady(call, result);
                break;
            default:
                // Any method name other than the three handled ones is answered as not
                // implemented.
                result.notImplemented();
        }
    }

    public void isReady(MethodCall call, MethodChannel.Result result) {
        String adKey = call.argument("adUnitId");
        if (!TextUtils.isEmpty(adKey)) {
            // A missing or empty key answers false instead of an error, so Dart can poll readiness
            // without handling failures.
            result.success(InterstitialAd.isReady(adKey));
        } else {
            result.success(false);
        }
    }

    public void loadAd(MethodCall call, MethodChannel.Result result) {
        final String adKey = call.argument("adUnitId");
        // channelId is optional. Without it the load still runs, but none of its events are
        // forwarded.
        final Integer channelId = call.argument("channelId");
        if (TextUtils.isEmpty(adKey)) {
            result.error("error", "adUnitId is empty", null);
            return;
        }
        final MethodChannel adChannel;
        if (channelId != null && binaryMessenger != null) {
            // The id is appended with no separator, so channelId 3 gives the channel
            // mediation_flutter/interstitial3, which the Dart side must match.
            adChannel = new MethodChannel(binaryMessenger, "mediation_flutter/interstitial" + channelId);
        } else {
            adChannel = null;
        }
        // Each load gets its own listener that captures its own channel, so events from
        // overlapping loads go to the channel that requested them.
        InterstitialAd.loadAd(adKey, new InterstitialAdListener() {
            @Override
            public void onAdClicked(String adUnitId) {
                if (adChannel != null) {
                    adChannel.invokeMethod("onAdClick", MapBuilder.of("adUnitId", adUnitId));
                }
            }

            @Override
            public void onAdClosed(String adUnitId) {
                if (adChannel != null) {
                    adChannel.invokeMethod("onAdClose", MapBuilder.of("adUnitId", adUnitId));
                }
            }

            @Override
            public void onAdLoaded(String adUnitId, InterstitialAdResponse response) {
                if (adChannel != null) {
                    adChannel.invokeMethod("onAdLoaded", MapBuilder.of("adUnitId", adUnitId));
                }
            }

            @Override
            public void onError(String adUnitId, String error) {
                if (adChannel != null) {
                    Map<String, Object> errorMap = new MapBuilder()
                            .put("adUnitId", adUnitId)
                            .put("errMsg", error).build();
                    adChannel.invokeMethod("onError", errorMap);
                }
            }
        });
        // The result means only that the load was requested. Whether it succeeded is reported
        // later through onAdLoaded or onError on the channel.
        result.success(null);
    }

    public void show(MethodCall call, MethodChannel.Result result) {
        String adKey = call.argument("adUnitId");
        if (TextUtils.isEmpty(adKey)) {
            result.error("error", "adUnitId is empty", null);
            return;
        }
        // Readiness is not checked here, so Dart should call isReady first. The Dart result
        // succeeds even if nothing is shown.
        InterstitialAd.show(adKey);
        result.success(null);
    }

}
