/*
 * Base type for plugins that handle Flutter method calls and share Constants.
 */
package com.zendeza.mediation;

import io.flutter.plugin.common.MethodChannel;

public abstract class BasePlugin implements MethodChannel.MethodCallHandler,Constants{

}
