// Stand-in for the Flutter embedding (the app's host): holds the platform-view registry.
package io.flutter.embedding.engine.platform;

import io.flutter.plugin.platform.PlatformViewRegistry;

public class PlatformViewsController {

    private final PlatformViewRegistry registry = new PlatformViewRegistry();

    public PlatformViewRegistry getRegistry() {
        return registry;
    }
}
