/*
 * Loads and shows a GDT rewarded video, mapping the SDK's callbacks onto the base reward adapter's
 * events. Each loadAd that passes the key check resets the reward and loaded flags and builds a
 * fresh RewardVideoAD. onADLoad then marks it loaded, onReward marks the reward as earned, and
 * onADClose reports that flag through onADFinish. showAd acts only when isReady holds, so a call
 * before a load finishes, or after the ad has been shown, is ignored without touching the
 * listener.
 */
package com.zendeza.mediation.gdt;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.zendeza.mediation.RewardAdShowListener;
import com.zendeza.mediation.base.L;
import com.zendeza.mediation.bean.AdConfigBean;
import com.zendeza.mediation.bean.DspType;
import com.zendeza.mediation.reward.BaseRewardAdapter;

import mobi.melvono.base.ComponentHolder;

/**
 * ylh 激励视频
 */
public class GDTRewardAdAdapter extends BaseRewardAdapter {

    public RewardVideoAD rewardVideoAD;
    /**
     * Set only by onReward and cleared for each new ad. The close callback reports this value
     * through onADFinish.
     */
    public boolean isReward = false;
    /**
     * Set by the SDK's load callback and cleared at the start of each load; isReady requires it.
     */
    public boolean isLoaded = false;

    public GDTRewardAdAdapter(Context context, AdConfigBean.DspEngine dspEngine) {
        super(context, dspEngine);
    }

    @Override
    public DspType getDspType() {
        return DspType.GUANGDIANTONG_REWARD;
    }

    @Override
    public boolean isReady() {
        // Ready means a loaded ad that the SDK reports as not yet shown, so once shown a new load
        // is needed before this is true again.
        return rewardVideoAD != null && isLoaded && !rewardVideoAD.hasShown();
    }

    @Override
    public void loadAd() {
        // Without an app key from init the load fails at once, and the previous ad object and
        // flags stay as they were.
        String appKey = ((GDTPlatformInitManager) getPlatformInitialized()).getAppKey();
        if (TextUtils.isEmpty(appKey)) {
            onADError("Not Initialized");
            return;
        }
        String slotId = getAdEngineConfig().getAdUnitId();
        // Both flags are reset before the new ad is created so state from the previous ad cannot
        // carry over to this one.
        isReward = false;
        isLoaded = false;
        rewardVideoAD = new RewardVideoAD(ComponentHolder.getContext(), appKey, slotId, new RewardVideoADListener() {
            @Override
            public void onADClick() {
                L.d("GDTReward, onADClick");
                GDTRewardAdAdapter.this.onADClick();
            }

            @Override
            public void onADClose() {
                L.d("GDTReward, onADClose");
                // Example: if the user watched until onReward fired and then closed, finish gets
                // true; if the user closed earlier, it gets false.
                GDTRewardAdAdapter.this.onADFinish(isReward);
            }

            @Override
            public void onADExpose() {
                L.d("GDTReward, onADExpose");
                GDTRewardAdAdapter.this.onADShow();
            }

            @Override
            public void onADLoad() {
                L.d("GDTReward, onADLoad");
                isLoaded = true;
                // isLoaded is set before notifying, so a listener that calls isReady right away
                // sees true.
                onADLoaded(GDTRewardAdAdapter.this);
            }

            @Override
            public void onADShow() {
                L.d("GDTReward, onADShow");
            }

            @Override
            public void onError(AdError adError) {
                int errorCode = adError.getErrorCode();
                String msg = adError.getErrorMsg();
                L.i("[GDTReward] [onError], code: " + errorCode + ", msg: " + msg);
                GDTRewardAdAdapter.this.onADError(String.format("GDTReward code[%d] msg[%s]", errorCode, msg));
            }

            @Override
            public void onReward() {
                L.d("GDTReward, onReward");
                isReward = true;
            }

            @Override
            public void onVideoCached() {
                L.d("GDTReward, onVideoCached");
            }

            @Override
            public void onVideoComplete() {
                L.d("GDTReward, onVideoComplete");
            }
        });
        rewardVideoAD.loadAD();
    }

    @Override
    public void showAd(RewardAdShowListener listener) {
        if (isReady()) {
            // The show listener is replaced only when the ad is actually shown, so a refused call
            // leaves the previous listener in place.
            setAdShowListener(listener);
            rewardVideoAD.showAD();
        }
    }
}
