// Stand-in for the Baidu ad SDK (closed): the placeholder feed ad; registering a view reports it
// exposed, a click reports a click.
package com.baidu.mobad.feeds;

import android.view.View;

public class XAdNativeResponse implements NativeResponse {

    private AdInteractionListener listener;

    XAdNativeResponse() {
    }

    @Override
    public void handleClick(View view) {
        if (listener != null) {
            listener.onAdClick();
        }
    }

    /** Nothing to count offline: no callback. */
    @Override
    public void recordImpression(View view) {
    }

    @Override
    public void registerViewForInteraction(View view, AdInteractionListener listener) {
        this.listener = listener;
        listener.onADExposed();
    }
}
