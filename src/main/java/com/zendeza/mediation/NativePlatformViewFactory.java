/*
 * Builds a NativeView for each platform view Flutter asks for. It passes along the messenger
 * stored when the factory was made and the creation arguments, but only when the codec decoded
 * those arguments into a Map.
 */
package com.zendeza.mediation;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public class NativePlatformViewFactory extends PlatformViewFactory {

    public BinaryMessenger binaryMessenger;

    public NativePlatformViewFactory(MessageCodec<Object> createArgsCodec, BinaryMessenger binaryMessenger) {
        super(createArgsCodec);
        this.binaryMessenger = binaryMessenger;
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        // If the arguments are null or not a Map, no view is created and the method returns null.
        if (args instanceof Map) {
            return new NativeView(context, viewId, binaryMessenger, (Map) args);
        } else {
            return null;
        }
    }
}
