// Stand-in for the own DSP SDK (an ad service): the listener of its reward ad.
package mobi.melvono.dsp;

public interface RewardAdListener extends AdListener {
    void onVideoReady();

    void onFinish(boolean isComplete);
}
