// Stand-in for the own DSP SDK (an ad service): its interstitial; load answers without network
// work, show puts a placeholder "AD" frame over the Activity until its close control is clicked.
package mobi.melvono.dsp;

import android.app.Activity;

public class InterstitialAd extends DspAd {

    public InterstitialAd(Activity activity) {
        super(activity);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void show() {
        showFullScreen();
    }
}
