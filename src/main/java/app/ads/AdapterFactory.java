/*
 * One shared instance maps each DspType to the fetcher that makes its draw adapters. Networks add
 * theirs through registerFetcher, and createDrawAdapter hands an engine to the inherited
 * getAdapter.
 */
package app.ads;

import android.content.Context;

import com.zendeza.mediation.AdParam;
import com.zendeza.mediation.base.AdAdapter;
import com.zendeza.mediation.draw.DrawAdListener;
import com.zendeza.mediation.base.BaseAdAdapterFactory;
import com.zendeza.mediation.bean.AdConfigBean;
import com.zendeza.mediation.bean.DspType;

/**
 * The shared registry of draw adapters, keyed by DspType.
 */
public class AdapterFactory extends BaseAdAdapterFactory<AdAdapter<AdParam, DrawAdListener>> {
    public static final AdapterFactory INSTANCE = new AdapterFactory();

    /**
     * Registration goes on INSTANCE, so every later createDrawAdapter call sees it.
     */
    public static void registerFetcher(DspType type, AdapterFetcher<AdAdapter<AdParam, DrawAdListener>> fetcher) {
        INSTANCE.registerPlatform(type, fetcher);
    }

    public static AdAdapter<AdParam, DrawAdListener> createDrawAdapter(Context context, String id, AdConfigBean.DspEngine engine) {
        return INSTANCE.getAdapter(context, id, engine);
    }
}
