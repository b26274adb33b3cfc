/*
 * Embeds a banner ad in Flutter as a platform view and reports its events back to Dart. The first
 * getView call with a non-empty adUnitId string opens a channel named after the view id and starts
 * the load. Later calls just return the same container. When the ad loads, its content replaces
 * anything already in the container. Load, click, close and error events are then forwarded to
 * Dart over that view's channel.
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

import mobi.melvono.BannerAd;

public class BannerView implements PlatformView, Constants {

    public BinaryMessenger binaryMessenger;
    public int viewId;
    public LinearLayout adContainer;
    /**
     * Creation arguments from Dart. getView reads adUnitId from this map.
     */
    public Map<String, Object> argMap;
    public MethodChannel adMethodChannel;
    /**
     * Set true once an ad has loaded. Together with a non-null channel, it stops any later load.
     */
    public boolean isShow = false;

    public BannerView(Context context, int viewId, BinaryMessenger binaryMessenger, Map<String, Object> map) {
        this.argMap = map;
        this.viewId = viewId;
        this.binaryMessenger = binaryMessenger;
        adContainer = new LinearLayout(context);
        adContainer.setGravity(Gravity.CENTER);
        // The container fills the available width and is only as tall as the ad it holds.
        adContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void initChannel() {
        // Each view gets its own channel, for example view 7 listens on
        // mediation_flutter/banner/7, so several banners on one screen keep their events separate.
        adMethodChannel = new MethodChannel(binaryMessenger, "mediation_flutter/banner/" + viewId);
    }

    private void loadBanner(String key) {
        BannerAd.loadAd(key, new BannerAdListener() {

            @Override
            public void onAdClicked(String adUnitId) {
                adMethodChannel.invokeMethod("onAdClick", MapBuilder.of("adUnitId", adUnitId));
            }

            @Override
            public void onAdClosed(String adUnitId) {
                adMethodChannel.invokeMethod("onAdClose", MapBuilder.of("adUnitId", adUnitId));
            }

            @Override
            public void onAdLoaded(String adUnitId, BannerAdResponse response) {
                isShow = true;
                // Existing children are cleared first, so the container never holds more than one
                // ad response.
                adContainer.removeAllViews();
                response.show(adContainer);
                adMethodChannel.invokeMethod("onAdLoaded", MapBuilder.of("adUnitId", adUnitId));
            }

            @Override
            public void onError(String adUnitId, String error) {
                adMethodChannel.invokeMethod("onError", new MapBuilder()
                        .put("adUnitId", adUnitId)
                        .put("errMsg", error).build());
            }

        });

    }

    @Override
    public View getView() {
        // If adUnitId is missing, not a string or empty, no channel is opened and the container
        // stays empty.
        Object adKey = argMap.get("adUnitId");
        if (adKey instanceof String && !TextUtils.isEmpty((String) adKey)) {
            // load only once per view
            if (!isShow && adMethodChannel == null) {
                initChannel();
                loadBanner((String) adKey);
            }
        }
        return adContainer;
    }

    @Override
    public void dispose() {
        // Dispose only hides the container. It does not remove the loaded ad or the channel.
        if(adContainer != null) {
            adContainer.setVisibility(View.GONE);
        }
    }
}
