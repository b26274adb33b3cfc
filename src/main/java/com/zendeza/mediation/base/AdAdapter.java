package com.zendeza.mediation.base;

import com.zendeza.mediation.bean.DspType;

/**
 * A network's adapter of one ad format: K the ad's parameters, V its load listener.
 */
public interface AdAdapter<K, V> {
    DspType getDspType();

    long getLifeTime();

    void setCallback(V callback);

    void setParam(K param);

    void load();
}
