/*
 * Callback told that a wait timed out, with a text reason.
 */
package com.zendeza.mediation.cache;

public interface TimeoutListener {
    void onTimeout(String reason);
}
