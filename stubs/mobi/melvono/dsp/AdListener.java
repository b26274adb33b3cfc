// Stand-in for the own DSP SDK (an ad service): the listener of its interstitial, splash, banner
// and native ads.
package mobi.melvono.dsp;

import android.view.View;

public interface AdListener {
    void onAdLoaded();

    void onError(String error);

    void onShow(View adView);

    void onClose();

    void onAdClicked();
}
