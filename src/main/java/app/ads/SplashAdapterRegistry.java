/*
 * Holds one shared registry of splash adapters, each an AdAdapter taking AdParam and a
 * SplashLoadListener. registerFetcher and create both go through INSTANCE, so a fetcher registered
 * for a DspType is in the same registry that create asks for an adapter by context, id and engine.
 */
package app.ads;

import android.content.Context;

import com.zendeza.mediation.AdParam;
import com.zendeza.mediation.base.AdAdapter;
import com.zendeza.mediation.splash.SplashLoadListener;
import com.zendeza.mediation.base.BaseAdAdapterFactory;
import com.zendeza.mediation.bean.AdConfigBean;
import com.zendeza.mediation.bean.DspType;

/**
 * The shared registry of splash adapters, keyed by DspType.
 */
public class SplashAdapterRegistry extends BaseAdAdapterFactory<AdAdapter<AdParam, SplashLoadListener>> {
    public static final SplashAdapterRegistry INSTANCE = new SplashAdapterRegistry();

    public static void registerFetcher(DspType type, AdapterFetcher<AdAdapter<AdParam, SplashLoadListener>> fetcher) {
        INSTANCE.registerPlatform(type, fetcher);
    }

    public static AdAdapter<AdParam, SplashLoadListener> create(Context context, String id, AdConfigBean.DspEngine engine) {
        return INSTANCE.getAdapter(context, id, engine);
    }
}
