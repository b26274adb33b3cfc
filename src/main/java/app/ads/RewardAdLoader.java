/*
 * Loads reward ads for one placement on top of AdLoaderBase. The base creates an adapter per
 * engine through createAdapter and calls loadAdapter for each in turn. loadReward either serves a
 * cached response for the code id or requests a fresh ad through a timed listener, and errors and
 * timeouts go back to the base through failOver. Every adapter created is kept, so once the engine
 * list is exhausted loadNext can still deliver the first one that has become ready before failing
 * with no fill.
 */
package app.ads;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zendeza.mediation.AdParam;
import com.zendeza.mediation.RewardAdLoadListener;
import com.zendeza.mediation.RewardAdResponse;
import com.zendeza.mediation.base.L;
import com.zendeza.mediation.bean.AdConfigBean;
import com.zendeza.mediation.bean.DspType;
import com.zendeza.mediation.reward.BaseRewardAdapter;

import java.util.ArrayList;
import java.util.List;

public class RewardAdLoader extends AdLoaderBase {

    /**
     * This id is passed to each adapter's loadAd and reported to the listener.
     */
    public String placementId;

    /**
     * 传给适配器的广告参数
     */
    public AdParam adParam;

    /**
     * 广告类型
     */
    @Override
    public String getAdType() {
        return "reward";
    }
    /**
     * 防止重复开始加载
     */
    public volatile boolean started = false;

    /**
     * Filled lazily in creation order by createRewardAdapter; loadNext scans it and skips null
     * entries.
     */
    public List<BaseRewardAdapter> adapters;
    /**
     * 创建奖励广告加载器
     *
     * @param placementId  广告位ID
     * @param adParam      广告参数
     * @param loadListener 加载回调
     */
    public static RewardAdLoader create(String placementId, AdParam adParam, RewardAdLoadListener loadListener) {
        RewardAdLoader loader = new RewardAdLoader();
        loader.adParam = adParam;
        loader.placementId = placementId;
        // The slot id and the placement id get the same value, so events logged with either carry
        // it.
        loader.setSlotId(placementId);
        loader.setListener(loadListener);
        return loader;
    }

    @Override
    public Object createAdapter(Context context, String adEngineConfigId, AdConfigBean.DspEngine dspEngine) {
        return createRewardAdapter(context, adEngineConfigId, dspEngine);
    }

    @Override
    public void loadAdapter(@NonNull Object baseAdapter, final String adId, final String codeId) {
        loadReward((BaseRewardAdapter) baseAdapter, adId, codeId);
    }

    public void loadReward(@NonNull final BaseRewardAdapter adapter, final String adId, final String codeId) {

        final DspType dspType = adapter.getDspType();
        final String platform = dspType.getPlatform();
        // One callback serves both the cached path and the fresh path below.
        final RewardLoadCallback loadListener = new RewardLoadCallback() {

            @Override
            public void onADLoaded(RewardAdResponse response) {
                // The fill event and the listener call happen only when keepLateFill returns
                // false.
                if (!keepLateFill(codeId, adapter, response, dspType, adapter.getLifetime())) {
                    AdEventTracker.sendDevEventWithNetwork("ares_dev_fill",
                            slotId, "reward", sessionId, platform);
                    if (RewardAdLoader.this.listener != null) {
                        ((RewardAdLoadListener) RewardAdLoader.this.listener)
                                .onLoaded(placementId,
                                        RewardResponseWrapper.wrap(slotId,
                                                placementId, codeId, dspType,
                                                sessionId, response, RewardAdLoader.this));
                    }
                }
            }

            @Override
            public void onADError(String error) {
                L.e(String.format("[platform-%s-%s] adsdk error, Reason：%s",
                        adId, placementId, error));
                // Errors and the timeouts below both go to failOver.
                RewardAdLoader.this.failOver(adapter);
            }

            @Override
            public void onTimeout(String error) {
                L.e(String.format("[platform-%s-%s] adsdk timeout, Reason：%s",
                        adId, placementId, error));
                RewardAdLoader.this.failOver(adapter);
            }

            @Override
            public void onADRequest() {
                // Do nothing
            }
        };

        // The cache is keyed by the code id, so different placements can share a cached ad for the
        // same code.
        RewardAdResponse cacheAd = getCachedAd(codeId, RewardAdResponse.class);
        if (cacheAd != null) {
            // A cached response that is itself an adapter gets the current params and an untimed
            // listener, unlike the fresh path's createTimed.
            if (cacheAd instanceof BaseRewardAdapter) {
                BaseRewardAdapter cachedAdapter = (BaseRewardAdapter)cacheAd;
                cachedAdapter.setParam(adParam);
                cachedAdapter.setAdLoadListener(AdapterListenerFactory.create(this.slotId,
                        codeId, dspType, this.sessionId,  loadListener));
            }
            // The cached path reports a load at once and never calls adapter.loadAd, so the
            // adapter passed in stays unloaded.
            loadListener.onADLoaded(cacheAd);
            AdEventTracker.sendGetCache(this.sessionId, platform, getAdType(),
                    placementId, codeId, "get cache");
        } else {
            adapter.setParam(adParam);
            // The timed listener uses loadTimeout, so a slow network ends in onTimeout and then
            // failOver.
            adapter.setAdLoadListener(AdapterListenerFactory.createTimed(
                    this.slotId, codeId, dspType, this.loadTimeout, this.sessionId, loadListener));
            AdEventTracker.sendPlatformReadyRequest(this.sessionId, platform, "reward",
                    this.slotId, codeId, "ready request");
            adapter.loadAd(placementId);
        }

    }

    public BaseRewardAdapter createRewardAdapter(Context context, String adEngineConfigId,
                                           AdConfigBean.DspEngine dspEngine) {
        if (adapters == null) {
            adapters = new ArrayList<>();
        }
        // The adapter is recorded even though it may never load, so loadNext can check it later.
        BaseRewardAdapter adapter = RewardAdFactory.createAdapter(context, adEngineConfigId, dspEngine);
        adapters.add(adapter);
        return adapter;
    }

    @Override
    public void startLoading() {
        if (!this.started) {
            this.started = true;
            super.startLoading();
        }
    }

    @Override
    public void loadNext() {

        // While currentIndex still points at an engine, the base class advances; the fallback scan
        // runs only after every engine has had its turn.
        if (currentIndex >= 0 && currentIndex < engines.size()) {
            super.loadNext();
            return;
        }
        String placementId = this.placementId;
        if (adapters != null) {
            for (BaseRewardAdapter baseAdapter : adapters) {
                // An adapter that became ready after its turn counts here. For example, with
                // engines A and B, A times out but later becomes ready and B errors; once B fails,
                // the index is past the end and A is delivered.
                if (baseAdapter != null && baseAdapter.isReady()) {
                    // Completion and cancellation are checked only once a ready adapter is found;
                    // if none is ready, fail runs regardless.
                    if (completed || cancelled) {
                        return;
                    }
                    String platform = baseAdapter.getDspType().getPlatform();
                    // The fallback reports the engine config's ad unit id where loadReward reports
                    // codeId.
                    String adConfigId = baseAdapter.getAdEngineConfig().getAdUnitId();
                    L.i("[%s-%s-%s] onADLoaded,source:last step traverse flow",
                            baseAdapter.getAdEngineConfig().getName(), placementId, this.placementId);
                    AdEventTracker.sendDevEventWithNetwork("ares_dev_fill", placementId, "reward", sessionId, platform);
                    AdEventTracker.sendMedFill(sessionId, platform, "reward", placementId, this.placementId);
                    if (this.listener != null) {
                        ((RewardAdLoadListener) this.listener).onLoaded(this.placementId, RewardResponseWrapper.wrap(
                                slotId, this.placementId, adConfigId, baseAdapter.getDspType(), sessionId, baseAdapter, this));
                    }
                    return;
                }
            }
        }

        // This is reached when no adapters were created or none reports ready.
        fail(placementId, ERROR_NO_FILL);
    }
}
