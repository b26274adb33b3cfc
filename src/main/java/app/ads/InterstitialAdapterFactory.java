/*
 * Exposes one process-wide interstitial adapter factory through static methods, so platform
 * registrations and adapter lookups share the registry inherited from the base factory.
 */
package app.ads;

import android.content.Context;

import com.zendeza.mediation.AdParam;
import com.zendeza.mediation.base.AdAdapter;
import com.zendeza.mediation.base.BaseAdAdapterFactory;
import com.zendeza.mediation.bean.AdConfigBean;
import com.zendeza.mediation.bean.DspType;
import com.zendeza.mediation.inter.InterstitialAdListener;

public class InterstitialAdapterFactory extends BaseAdAdapterFactory<AdAdapter<AdParam, InterstitialAdListener>> {

    /**
     * Resolves the adapter for id and engine through the single shared instance.
     */
    public static AdAdapter<AdParam, InterstitialAdListener> createAdapter(Context context, String id,
                                                                    AdConfigBean.DspEngine engine) {
        return getInstance().getAdapter(context, id, engine);
    }

    /**
     * The instance is created when InstanceHolder is first initialized, which happens on the first
     * call here; class initialization makes this thread-safe without explicit locking.
     */
    public static InterstitialAdapterFactory getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Registrations go into the shared instance, so they affect every later createAdapter call.
     */
    public static void registerAdapter(
        DspType type,
        AdapterFetcher<AdAdapter<AdParam, InterstitialAdListener>> adapter) {
        getInstance().registerPlatform(type, adapter);
    }

    public static final class InstanceHolder {
        public static final InterstitialAdapterFactory INSTANCE = new InterstitialAdapterFactory();

        public static InterstitialAdapterFactory getInstance() {
            return INSTANCE;
        }
    }
}
