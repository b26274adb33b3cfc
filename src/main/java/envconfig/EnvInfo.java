/*
 * Deprecated read-only view of environment settings held by MtopManager. A single shared instance
 * exposes getters that each fetch MtopManager.getInstance(null).getEnvInfo() on every call and
 * return one field of it. The class keeps no state of its own, so values track whatever the
 * manager holds at call time.
 */
package envconfig;

import android.content.Context;

import mtop.MtopManager;
import mtopsdk.mtop.domain.EnvModeEnum;

/**
 * 环境相关信息
 *
 */
@Deprecated
public class EnvInfo {

    /**
     * Created eagerly at class load; the class has no fields, so any instance behaves the same.
     */
    public static final EnvInfo instance = new EnvInfo();

    public static EnvInfo getInstance(){
        return instance;
    }

    @Deprecated
    public String getAppKey(){
        return MtopManager.getInstance(null).getEnvInfo().appKey;
    }

    @Deprecated
    public String getTtid(){
        return MtopManager.getInstance(null).getEnvInfo().ttid;
    }

    @Deprecated
    public String getAppSecret(){
        return MtopManager.getInstance(null).getEnvInfo().appSecret;
    }

    @Deprecated
    public Context getContext(){
        return MtopManager.getInstance(null).getEnvInfo().context;
    }

    @Deprecated
    public int getVersionCode(){
        return MtopManager.getInstance(null).getEnvInfo().versionCode;
    }

    @Deprecated
    public String getAppName(){
        return MtopManager.getInstance(null).getEnvInfo().appName;
    }

    @Deprecated
    public EnvModeEnum getEnvMode(){
        return MtopManager.getInstance(null).getEnvInfo().envMode;
    }

    @Deprecated
    public int getBuildNumber(){
        return MtopManager.getInstance(null).getEnvInfo().buildNumber;
    }

    @Deprecated
    public String getDeviceId(){
        return MtopManager.getInstance(null).getEnvInfo().deviceId;
    }

    @Deprecated
    public String getUserId(){
        return MtopManager.getInstance(null).getEnvInfo().userId;
    }

}
