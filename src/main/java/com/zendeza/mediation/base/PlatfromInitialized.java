package com.zendeza.mediation.base;

import com.zendeza.mediation.bean.AdConfigBean;

/**
 * A network's SDK start, with the config's init_info entry of that network.
 */
public interface PlatfromInitialized {
    void init(AdConfigBean.InitInfo initInfo);

    boolean isInitSuccess();
}
