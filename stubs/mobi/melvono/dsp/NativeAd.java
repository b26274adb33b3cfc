// Stand-in for the own DSP SDK (an ad service): its native ad; load answers without network work,
// show adds a placeholder "AD" frame to the container until its close control is clicked.
package mobi.melvono.dsp;

import android.app.Activity;
import android.view.ViewGroup;

public class NativeAd extends DspAd {

    public NativeAd(Activity activity) {
        super(activity);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void show(ViewGroup container) {
        showIn(container);
    }
}
