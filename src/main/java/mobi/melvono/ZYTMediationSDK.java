/*
 * Static facade for the mediation SDK that holds global flags for region variant, init state and
 * non-WiFi downloads, and forwards initialization and install conversion data to InitSDK. initSdk
 * wraps the caller's optional listener, and isInitialized and isConfigInitialized only report the
 * two public flags.
 */
package mobi.melvono;

import android.content.Context;

import com.zendeza.mediation.InitSDK;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Map;

public class ZYTMediationSDK {

    public static final String V_CN = "V_CN";   // 国内版
    public static final String V_FOREIGN = "V_FOREIGN"; // 国外版

    /**
     * Defaults to the domestic variant until setVersion changes it.
     */
    public static String version = V_CN;

    public static boolean isInitSuccess;  // sdk是否初始化成功

    public static boolean configInintSuccess;

    /**
     * Starts false; directDownloadNetworkTypeWhenNotWiFi sets it to true and no method here sets
     * it back.
     */
    public static boolean directDownloadNetworkTypeWhenNotWiFi = false;

    public static interface InitListener {
        /**
         * sdk初始化成功
         */
        void initSuccess();
        /**
         * sdk初始化失败
         */
        void initFail();
    }

    /**
     * Source-only marker for fields and parameters meant to take V_CN or V_FOREIGN; it adds no
     * runtime check, so setVersion accepts any string.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.PARAMETER})
    public @interface ZytVersion{}

    /**
     * 设置SDK功能版本
     */
    public static void setVersion(@ZytVersion String version) {
        ZYTMediationSDK.version = version;
    }

    /**
     * 非wifi模式下直接下载
     */
    public static void directDownloadNetworkTypeWhenNotWiFi() {
        directDownloadNetworkTypeWhenNotWiFi = true;
    }

    public static boolean initSdk(Context context, String appId, String key) {
        return initSdk(context, appId, key, null);
    }

    public static boolean initSdk(Context context, String appId, String key, final InitListener listener) {
        // The adapter forwards each callback to the caller's listener only when one was given, and
        // the boolean result comes straight from InitSDK.
        return InitSDK.initSdk(context, appId, key, new InitSDK.InitListener() {
            @Override
            public void initFail() {
                if (listener != null) listener.initFail();
            }

            @Override
            public void initSuccess() {
                if (listener != null) listener.initSuccess();
            }
        });
    }

    /**
     * 判断sdk是否初始化成功
     */
    public static boolean isInitialized() {
        return isInitSuccess;
    }

    /**
     * 判断配置是否初始化成功
     */
    public static boolean isConfigInitialized() {
        return configInintSuccess;
    }

    /**
     * 设置安装转化数据
     *
     * @param map map存储转化数据
     */
    public static void setOnInstallConversionDataLoaded(Map<String, String> map) {
        InitSDK.setOnInstallConversionDataLoaded(map);
    }
}
