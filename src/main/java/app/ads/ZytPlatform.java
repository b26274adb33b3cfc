package app.ads;

import com.zendeza.mediation.base.PlatfromInitialized;
import com.zendeza.mediation.bean.AdConfigBean;

/**
 * The own DSP's start: it needs only its app id from the config, which it keeps.
 */
public class ZytPlatform implements PlatfromInitialized {
    public String appId;
    public boolean initSuccess;

    @Override
    public void init(AdConfigBean.InitInfo initInfo) {
        appId = initInfo.getAppid();
        initSuccess = true;
    }

    @Override
    public boolean isInitSuccess() {
        return initSuccess;
    }
}
