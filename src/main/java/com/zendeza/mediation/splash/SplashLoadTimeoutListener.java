/*
 * One listener type for splash load callbacks and timeout notices.
 */
package com.zendeza.mediation.splash;

import com.zendeza.mediation.cache.TimeoutListener;

public interface SplashLoadTimeoutListener extends SplashLoadListener, TimeoutListener {
}
