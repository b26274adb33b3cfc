/*
 * Loads the ad mediation configuration and exposes it as shared static state. init registers a
 * config service with ConfigDownloader, configParser and updateCallback. The service downloads
 * bytes and configParser hands them to parseConfig, which decrypts when needed, checks the
 * response code and builds an AdConfigBean with Gson. When the mediation set changes, parseConfig
 * records the previous bean in switchedConfig, and getAdConfig serves that frozen bean while it is
 * set, else the service's current bean. After a successful update, updateCallback posts
 * onConfigUpdated to the main thread and copies the bean's update interval into the service
 * builder. init must run before any download or parse, since both read appContext and config.
 */
package app.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.zendeza.mediation.base.L;
import com.zendeza.mediation.bean.AdConfigBean;
import com.zendeza.mediation.bean.DspType;

import config.ConfigBean;
import config.ConfigParser;
import config.ConfigService;
import config.ConfigUpdateMgr;
import crypto.CipherUtil;
import crypto.CodecUtil;
import download.HttpConfigDownloader;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class AdConfigManager {

    public final static LogHelper.Logger logger = L.INIT;

    public static Context appContext = null;
    public static AdConfig config;
    /**
     * Bound to the main looper so postRefresh delivers listener callbacks on the UI thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static ConfigRefreshListener updateListener;
    public static boolean initialized = false;
    public static boolean debugEnabled;

    public interface ConfigRefreshListener {
        void onConfigUpdated();
    }


    /**
     * Receives the result of each update cycle. A non-zero code is reported as a failed sync and
     * nothing else happens. Code 0 reports success, notifies the listener, then keeps the
     * service's polling interval equal to the interval carried by the new bean.
     */
    public static ConfigUpdateMgr.UpdateListener updateCallback = new ConfigUpdateMgr.UpdateListener() {
        @Override
        public void onUpdate(int code, String msg) {
            getLogger().log("ConfigUpdateMgr onUpdate code: " + code +" reason: "+msg);
            if (code != 0) {
                AdEventTracker.sendSyncConfig("failed", String.valueOf(code));
                return;
            }
            AdEventTracker.sendSyncConfig("success", null);
            getLogger().log("ConfigUpdateMgr onUpdate success bean: " + AdConfigManager.getAdConfig());
            AdConfigManager.refreshConfig();
            ConfigService configService = ConfigUpdateMgr.getInstance().getService("storm_config_service");
            if (configService != null && configService.getConfig() != null) {
                // Rebuilds only when the values differ. For example, the builder starts at 60000
                // ms from init, so a bean carrying 300000 replaces it, and a later bean also at
                // 300000 leaves it alone.
                if (configService.getBuilder().getUpdateInterval() != ((AdConfigBean) configService.getConfig()).getUpdateInterval()) {
                    configService.setBuilder(configService.getBuilder().setUpdateInterval(((AdConfigBean) configService.getConfig()).getUpdateInterval()));
                }
            }
        }
    };

    /**
     * Bridge from the config service to parseConfig; there is no built-in fallback bean because
     * defaultConfig returns null.
     */
    public static ConfigParser<AdConfigBean> configParser = new ConfigParser() {

        // Holds the last bean assigned here: if parsing throws, this earlier value is returned
        // again, while a parse that returns null clears it.
        public AdConfigBean cachedBean = null;

        @Override
        public ConfigBean parseConfig(byte[] confBytes) {
            return parseBean(confBytes);
        }

        @Override
        public ConfigBean getDefaultConfig() {
            return defaultConfig();
        }

        public AdConfigBean parseBean(byte[] confBytes) {
            getLogger().log("AdConfigBean parseConfigBean start");
            try {
                cachedBean = parseConfigBytes(confBytes);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return cachedBean;
        }

        public AdConfigBean defaultConfig() {
            getLogger().log("ConfigUpdateMgr getDefaultConfig");
            return null;
        }
    };

    /**
     * Set when a newly parsed config changes the mediation set; from then on getAdConfig keeps
     * returning this older bean instead of the service's one. Nothing in this class resets it.
     */
    public static AdConfigBean switchedConfig = null;
    public static String wdnqTag = "WDNQ";
    public static String wdnqCountKey = "wdnq_count";

    public static AdConfigBean getAdConfig() {
        AdConfigBean result;
        ConfigService configService = ConfigUpdateMgr.getInstance().getService("storm_config_service");
        //切换后继续使用旧配置
        if (switchedConfig != null) {
            AdConfigManager.getLogger().log("med switched, use old config");
            result = switchedConfig;
        } else {
            // Null until the service is registered and holds a config.
            result = configService != null ? (AdConfigBean) configService.getConfig() : null;
        }

        return result;
    }

    public static void init(Context context, AdConfig configOpts, ConfigRefreshListener configUpdateListener) {
        // The static fields are filled before the service starts because ConfigDownloader and
        // parseConfig read them.
        appContext = context;
        AdConfigManager.config = configOpts;
        AdConfigManager.updateListener = configUpdateListener;
        // Registers under the same service key that getAdConfig and updateCallback look up, with a
        // 60000 ms timeout and initial update interval.
        ConfigUpdateMgr.Builder builder = new ConfigUpdateMgr.Builder<AdConfigBean>();
        builder.setTimeout(60000L);
        builder.setUpdateInterval(60000L);
        builder.setUrl(configOpts.baseUrl);
        builder.setContext(appContext);
        builder.setDownloader(new ConfigDownloader());
        builder.setParser(configParser);
        builder.setListener(updateCallback);
        ConfigService service = ConfigUpdateMgr.getInstance().register("storm_config_service", builder);
        service.onStart();
        debugEnabled = configOpts.debugMode;
    }

    /**
     * Reports a switch only when an InitInfo named by the DspType constant checked here is present
     * in one list and absent in the other. For example, old init info has it and new does not,
     * which gives true. A null old bean means a first fetch, never a switch.
     */
    public static boolean isMediationSwitched(AdConfigBean newConfigBean, AdConfigBean oldConfigBean) {
        if (oldConfigBean == null) {
            getLogger().log("oldConfig == null, first pull config");
            return false;
        }

        boolean newHasFyber, oldHasFyber;
        List<AdConfigBean.InitInfo> newInitInfo = newConfigBean.getInitInfo();
        List<AdConfigBean.InitInfo> oldInitInfo = oldConfigBean.getInitInfo();
        newHasFyber = false;
        for (AdConfigBean.InitInfo initInfo : newInitInfo) {
            if (DspType.FYBER_REWARD.toString().equals(initInfo.getName())) {
                newHasFyber = true;
            }
        }
        oldHasFyber = false;
        for (AdConfigBean.InitInfo initInfo : oldInitInfo) {
            if (DspType.FYBER_REWARD.toString().equals(initInfo.getName())) {
                oldHasFyber = true;
            }
        }
        return newHasFyber != oldHasFyber;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * 解析配置数据，必要时解密
     */
    public static AdConfigBean parseConfigBytes(byte[] confBytes) throws Exception {
        return parseConfig(confBytes);
    }

    public static AdConfigBean parseConfig(byte[] confBytes) throws Exception {
        getLogger().log("AdConfigBean parseConfig start");
        String jsonContent = null;
        // Decryption needs both a non-empty configPath and a body that is not valid JSON, so plain
        // JSON is parsed as is even when configPath is set. The key is decoded from configPath and
        // the IV from channel, or CipherUtil.DEFAULT_IV when channel is empty.
        if (!TextUtils.isEmpty(config.configPath) && !AdUtils.isValidJson(new String(confBytes,"utf-8"))) {//非明文 JSON 时解密
            byte[] key = CodecUtil.decode(config.configPath);
            byte[] iv = TextUtils.isEmpty(config.channel) ? CipherUtil.DEFAULT_IV : CodecUtil.decode(config.channel);
            byte[] decrypted = CipherUtil.decrypt(confBytes, key, iv);
            jsonContent = new String(decrypted, "utf-8");
            getLogger().log("AdConfigBean parseConfig decrypt");
        } else {
            jsonContent = new String(confBytes,"utf-8");
        }

        getLogger().log("json content:" + jsonContent);

        if (TextUtils.isEmpty(jsonContent)){
            return null;
        }

        AdConfigBean configBean = null;
        JSONObject jsonObject = new JSONObject(jsonContent);

        // A missing code reads as 0, which is treated as success.
        int code = jsonObject.optInt("code");
        getLogger().log("json content code:" + code);

        //102 没有修改
        if (code == 102) {
            getLogger().log("AdConfigBean parseConfig code == 102 not changed");
            // Returns whatever is currently served, which may be the frozen switchedConfig.
            return AdConfigManager.getAdConfig();
        }
        // Any other non-zero code yields null, which configParser then stores as its cached bean.
        if (code != 0) {
            return null;
        }

        try {
            // The creator makes Gson start from a bean built by the no-argument constructor, so
            // fields absent from the JSON keep that constructor's values. A bean that fails
            // isValid is rejected below.
            GsonBuilder builder = new GsonBuilder();
            AdConfigCreator creator = new AdConfigCreator();
            builder.registerTypeAdapter(AdConfigBean.class, creator);
            configBean = builder.create().fromJson(jsonContent, AdConfigBean.class);

            if (configBean == null || !configBean.isValid()) {
                getLogger().log("AdConfigBean parseConfig configBean is null or not valid");
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            getLogger().log("AdConfigBean parseConfig Gson failed, errmsg: " + e.getCause());
            return null;
        }
        getLogger().log("end configBean:" + String.valueOf(configBean != null));
        // Compared against the config still being served, before the new bean replaces it, so
        // switchedConfig captures the old one.
        if (AdConfigManager.isMediationSwitched(configBean, AdConfigManager.getAdConfig())) {
            getLogger().log("isMediationSwitched, true");
            switchedConfig = AdConfigManager.getAdConfig();
        }
        return configBean;
    }

    public static AdConfig getConfigOptions() {
        return config;
    }

    public static LogHelper.Logger getLogger() {
        return logger;
    }

    public static void refreshConfig() {
        postRefresh();
    }

    public static ConfigRefreshListener getUpdateListener() {
        return updateListener;
    }

    public static class AdConfigCreator implements InstanceCreator<AdConfigBean> {
        public AdConfigBean newAdConfigBean(Type type) {
            return new AdConfigBean();
        }

        @Override
        public AdConfigBean createInstance(Type type) {
            return newAdConfigBean(type);
        }
    }

    public static class ConfigDownloader extends HttpConfigDownloader {

        @Override
        public byte[] download(String url) {
            // The url handed in by the service is ignored; the request URL is rebuilt from the
            // context and options on each download.
            String requestUrl = AdUtils.buildConfigUrl(getAppContext(), getConfigOptions());
            getLogger().log("HttpConfigDownload requestUrl:" + requestUrl);
            return super.download(requestUrl);
        }
    }

    /**
     * Posts asynchronously, so onConfigUpdated runs later on the main thread and uses the listener
     * stored by init.
     */
    public static void postRefresh() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                getUpdateListener().onConfigUpdated();
            }
        });
    }
}
