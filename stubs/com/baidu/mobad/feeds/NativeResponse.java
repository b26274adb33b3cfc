// Stand-in for the Baidu ad SDK (closed): a loaded feed ad, with its click, impression and
// interaction calls.
package com.baidu.mobad.feeds;

import android.view.View;

public interface NativeResponse {
    void handleClick(View view);

    void recordImpression(View view);

    void registerViewForInteraction(View view, AdInteractionListener listener);

    interface AdInteractionListener {
        void onADStatusChanged();

        void onAdClick();

        void onADExposed();
    }
}
