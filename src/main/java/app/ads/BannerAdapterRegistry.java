/*
 * A single shared instance maps each DspType to the fetcher that builds its banner adapters.
 * Networks add theirs with registerFetcher; BannerAdLoader.createAdapter calls create, which
 * passes the engine to the inherited getAdapter.
 */
package app.ads;

import android.content.Context;

import com.zendeza.mediation.AdParam;
import com.zendeza.mediation.base.AdAdapter;
import com.zendeza.mediation.banner.BannerAdListener;
import com.zendeza.mediation.base.BaseAdAdapterFactory;
import com.zendeza.mediation.bean.AdConfigBean;
import com.zendeza.mediation.bean.DspType;

/**
 * The shared registry of banner adapters, keyed by DspType.
 */
public class BannerAdapterRegistry extends BaseAdAdapterFactory<AdAdapter<AdParam, BannerAdListener>> {
    public static final BannerAdapterRegistry INSTANCE = new BannerAdapterRegistry();

    /**
     * Kept on the shared INSTANCE, so every later create call sees it.
     */
    public static void registerFetcher(DspType type, AdapterFetcher<AdAdapter<AdParam, BannerAdListener>> fetcher) {
        INSTANCE.registerPlatform(type, fetcher);
    }

    public static AdAdapter<AdParam, BannerAdListener> create(Context context, String id, AdConfigBean.DspEngine engine) {
        return INSTANCE.getAdapter(context, id, engine);
    }
}
