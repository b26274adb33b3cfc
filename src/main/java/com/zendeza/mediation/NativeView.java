/*
 * Creates the centered container once, in the constructor. The first getView call with a non-empty
 * String adUnitId opens this view's channel and starts the load. Because adMethodChannel is then
 * set, later getView calls return the same container without loading again. The listener then
 * fills the container and forwards each event, with its unit id, to Dart.
 */
package com.zendeza.mediation;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.Map;

import mobi.melvono.NativeAd;

/**
 * The Flutter view of a native ad: it loads the ad of args["adUnitId"] (sized by args["width"]
 * and args["height"] when given) once, shows it in its container, and tells the Dart side on
 * "mediation_flutter/native/" + viewId.
 */
public class NativeView implements PlatformView, Constants {
    public BinaryMessenger binaryMessenger;
    public int viewId;
    public LinearLayout adContainer;
    public Map<String, Object> argMap;
    public MethodChannel adMethodChannel;

    public NativeView(Context context, int viewId, BinaryMessenger binaryMessenger, Map<String, Object> map) {
        this.argMap = map;
        this.viewId = viewId;
        this.binaryMessenger = binaryMessenger;
        adContainer = new LinearLayout(context);
        adContainer.setGravity(Gravity.CENTER);
        adContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void loadNative(String key) {
        AdParam param = new AdParam();
        // Only Number values are taken, so an int or a double from Dart both work. A missing or
        // non-numeric size leaves AdParam's field at 0.
        if (argMap.get("width") instanceof Number) {
            param.setWidth(((Number) argMap.get("width")).floatValue());
        }
        if (argMap.get("height") instanceof Number) {
            param.setHeight(((Number) argMap.get("height")).floatValue());
        }
        NativeAd.loadAd(key, param, new NativerAdListener() {
            @Override
            public void onAdLoaded(String adUnitId, NativerAdResponse response) {
                // Clearing first leaves only the latest ad if the loaded callback fires again.
                adContainer.removeAllViews();
                response.show(adContainer);
                adMethodChannel.invokeMethod("onAdLoaded", MapBuilder.of("adUnitId", adUnitId));
            }

            @Override
            public void onAdClicked(String adUnitId) {
                // Dart receives this as onAdClick, not onAdClicked; the close event is likewise
                // onAdClose.
                adMethodChannel.invokeMethod("onAdClick", MapBuilder.of("adUnitId", adUnitId));
            }

            @Override
            public void onAdClosed(String adUnitId) {
                adMethodChannel.invokeMethod("onAdClose", MapBuilder.of("adUnitId", adUnitId));
            }

            @Override
            public void onError(String adUnitId, String error) {
                // The error text is sent under errMsg alongside the unit id.
                adMethodChannel.invokeMethod("onError", new MapBuilder()
                        .put("adUnitId", adUnitId)
                        .put("errMsg", error).build());
            }
        });
    }

    @Override
    public View getView() {
        Object adKey = argMap.get("adUnitId");
        // The channel must exist before loadNative because every callback uses it. A missing,
        // non-String or empty id returns an empty container and opens no channel.
        if (adKey instanceof String && !TextUtils.isEmpty((String) adKey) && adMethodChannel == null) {
            adMethodChannel = new MethodChannel(binaryMessenger, "mediation_flutter/native/" + viewId);
            loadNative((String) adKey);
        }
        return adContainer;
    }

    @Override
    public void dispose() {
        adContainer.removeAllViews();
    }
}
