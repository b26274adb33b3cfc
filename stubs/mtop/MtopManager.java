// Stand-in for the mtop SDK's manager (closed SDK): the one shared manager, its switch and its
// environment info.
package mtop;

import android.content.Context;

import mtopsdk.mtop.domain.EnvModeEnum;

public class MtopManager {
    /** The app's environment as the SDK was given it. */
    public static class Env {
        public String appKey, ttid, appSecret, appName, deviceId, userId;
        public Context context;
        public int versionCode, buildNumber;
        public EnvModeEnum envMode;
    }

    public static MtopManager instance;

    public boolean enabled = true;
    public Env envInfo = new Env();

    /** The shared manager; a context given is kept in its env info. */
    public static synchronized MtopManager getInstance(Context context) {
        if (instance == null) {
            instance = new MtopManager();
        }
        if (context != null) {
            instance.envInfo.context = context;
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Back to a new manager's state: enabled, empty env info. */
    public void reset() {
        enabled = true;
        envInfo = new Env();
    }

    public Env getEnvInfo() {
        return envInfo;
    }
}
