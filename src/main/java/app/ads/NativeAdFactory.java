/*
 * Keeps a single NativeAdFactory, created when the class loads, behind two static calls. Platform
 * code registers a fetcher for each DspType, and createAdapter asks the same instance for an
 * adapter for an engine. Registration therefore has to come before an adapter is asked for.
 */
package app.ads;

import android.content.Context;

import com.zendeza.mediation.AdParam;
import com.zendeza.mediation.base.AdAdapter;
import com.zendeza.mediation.nativer.NativerAdListener;
import com.zendeza.mediation.base.BaseAdAdapterFactory;
import com.zendeza.mediation.bean.AdConfigBean;
import com.zendeza.mediation.bean.DspType;

/**
 * The shared registry of native adapters, keyed by DspType.
 */
public class NativeAdFactory extends BaseAdAdapterFactory<AdAdapter<AdParam, NativerAdListener>> {
    public static final NativeAdFactory INSTANCE = new NativeAdFactory();

    public static void registerFetcher(DspType type, AdapterFetcher<AdAdapter<AdParam, NativerAdListener>> fetcher) {
        INSTANCE.registerPlatform(type, fetcher);
    }

    public static AdAdapter<AdParam, NativerAdListener> createAdapter(Context context, String id, AdConfigBean.DspEngine engine) {
        return INSTANCE.getAdapter(context, id, engine);
    }
}
