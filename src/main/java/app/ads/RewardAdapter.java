/*
 * Reward adapter built on RewardAd. loadAd clears isLoaded, creates a fresh RewardAd configured
 * from the engine config, and maps its callbacks. Loaded sets isLoaded and reports, error clears
 * it and reports, and show, finish and click are forwarded; onVideoReady and onClose are ignored.
 * showAd installs the caller's listener and shows the ad only when isReady holds.
 */
package app.ads;

import android.content.Context;
import android.view.View;

import com.zendeza.mediation.RewardAdShowListener;
import com.zendeza.mediation.bean.AdConfigBean;
import com.zendeza.mediation.bean.DspType;
import com.zendeza.mediation.reward.BaseRewardAdapter;

import mobi.melvono.dsp.RewardAd;
import mobi.melvono.dsp.RewardAdListener;

public class RewardAdapter extends BaseRewardAdapter {
    public RewardAd rewardAd;
    /**
     * Set only by the current RewardAd's onAdLoaded, and cleared at the start of loadAd or on
     * error.
     */
    public boolean isLoaded;

    public RewardAdapter(Context context, AdConfigBean.DspEngine dspEngine) {
        super(context, dspEngine);
    }

    @Override
    public DspType getDspType() {
        return DspType.ZYT_REWARD;
    }

    /**
     * Ready once the current RewardAd has reported loaded; a new load or an error makes it not
     * ready.
     */
    @Override
    public boolean isReady() {
        return rewardAd != null && isLoaded;
    }

    @Override
    public void loadAd() {
        // Cleared before rewardAd is replaced, so a previous load cannot make the new ad look
        // ready.
        isLoaded = false;
        rewardAd = new RewardAd(getContext());
        rewardAd.setAdUnit(getAdEngineConfig().getAdUnitId());
        rewardAd.setAdType(getAdEngineConfig().getAd_type());
        rewardAd.setRewardAdListener(new RewardAdListener() {
            @Override
            public void onVideoReady() {

            }

            @Override
            public void onAdLoaded() {
                // Set before reporting, so code reacting to onADLoaded already sees isReady as
                // true.
                isLoaded = true;
                RewardAdapter.this.onADLoaded(RewardAdapter.this);
            }

            @Override
            public void onError(String error) {
                isLoaded = false;
                RewardAdapter.this.onADError(error);
            }

            @Override
            public void onShow(View adView) {
                RewardAdapter.this.onADShow();
            }

            // Close is ignored here; the end of playback is reported through onFinish, which
            // carries the completion flag.
            @Override
            public void onClose() {

            }

            @Override
            public void onFinish(boolean isComplete) {
                RewardAdapter.this.onADFinish(isComplete);

            }

            @Override
            public void onAdClicked() {
                RewardAdapter.this.onADClick();
            }
        });

        rewardAd.load();
    }

    @Override
    public void showAd(RewardAdShowListener listener) {
        // When not ready, the call does nothing: no listener is set and no callback follows.
        if (rewardAd != null && isReady()) {
            setAdShowListener(listener);
            rewardAd.show();
        }
    }


}
