package com.zendeza.mediation.base;

import android.content.Context;

import com.zendeza.mediation.bean.AdConfigBean;
import com.zendeza.mediation.bean.DspType;

import java.util.HashMap;
import java.util.Map;

/**
 * A registry of one format's adapters: a fetcher per DspType, found by the engine's dsp_name (the
 * DspType's display name).
 */
public class BaseAdAdapterFactory<T> {
    public final Map<DspType, AdapterFetcher<T>> fetchers = new HashMap<>();

    public interface AdapterFetcher<T> {
        T get(Context context, AdConfigBean.DspEngine engine);
    }

    public void registerPlatform(DspType type, AdapterFetcher<T> fetcher) {
        fetchers.put(type, fetcher);
    }

    /**
     * The adapter of the engine's network, or null when none is registered under its name.
     */
    public T getAdapter(Context context, String id, AdConfigBean.DspEngine engine) {
        for (Map.Entry<DspType, AdapterFetcher<T>> entry : fetchers.entrySet()) {
            if (entry.getKey().getName().equals(engine.getName())) {
                return entry.getValue().get(context, engine);
            }
        }
        L.e("[%s] no adapter for %s", id, engine.getName());
        return null;
    }
}
