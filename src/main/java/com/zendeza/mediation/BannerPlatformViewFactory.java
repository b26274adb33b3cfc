/*
 * Builds a Flutter platform view for each banner. The messenger given at construction is passed to
 * every view it creates, so each view can open its own callback channel.
 */
package com.zendeza.mediation;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

@SuppressWarnings("unchecked")
public class BannerPlatformViewFactory extends PlatformViewFactory {

    public BinaryMessenger binaryMessenger;

    public BannerPlatformViewFactory(MessageCodec<Object> createArgsCodec, BinaryMessenger binaryMessenger) {
        super(createArgsCodec);
        this.binaryMessenger = binaryMessenger;
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        // Creation arguments that are not a map produce no view, so Dart must send a map that
        // includes adUnitId.
        if(args instanceof Map<?,?>){
            return new BannerView(context,viewId, binaryMessenger, (Map<String,Object>) args);
        }
        return null;
    }

}
