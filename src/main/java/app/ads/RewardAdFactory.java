/*
 * Both static methods delegate to the one INSTANCE, so every caller shares the same registered
 * fetchers. registerFetcher stores a fetcher under its DspType through registerPlatform, and
 * createAdapter asks getAdapter for an adapter for the context, id and engine.
 */
package app.ads;

import android.content.Context;

import com.zendeza.mediation.reward.BaseRewardAdapter;
import com.zendeza.mediation.base.BaseAdAdapterFactory;
import com.zendeza.mediation.bean.AdConfigBean;
import com.zendeza.mediation.bean.DspType;

/**
 * The shared registry of reward adapters, keyed by DspType.
 */
public class RewardAdFactory extends BaseAdAdapterFactory<BaseRewardAdapter> {
    public static final RewardAdFactory INSTANCE = new RewardAdFactory();

    public static void registerFetcher(DspType type, AdapterFetcher<BaseRewardAdapter> fetcher) {
        INSTANCE.registerPlatform(type, fetcher);
    }

    public static BaseRewardAdapter createAdapter(Context context, String id, AdConfigBean.DspEngine engine) {
        return INSTANCE.getAdapter(context, id, engine);
    }
}
