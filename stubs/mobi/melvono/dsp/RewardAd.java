// Stand-in for the own DSP SDK (an ad service): its reward ad; load answers without network work,
// show puts a placeholder "AD" frame over the Activity, and its close control completes the reward.
package mobi.melvono.dsp;

import android.content.Context;

public class RewardAd extends DspAd {

    public RewardAd(Context context) {
        super(context);
    }

    public void setRewardAdListener(RewardAdListener listener) {
        this.listener = listener;
    }

    public void show() {
        showFullScreen();
    }
}
