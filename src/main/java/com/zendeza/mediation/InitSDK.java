/*
 * Starts the mediation SDK and passes install conversion data on to the event tracker. The key
 * given to initSdk is also kept in a static field so other code can read it. The SDK's
 * initialisation result is returned unchanged, and outcomes arrive through InitListener.
 */
package com.zendeza.mediation;

import android.content.Context;

import com.zendeza.mediation.base.L;

import app.ads.AdEventTracker;
import app.ads.MediationSdk;

import java.util.Map;

public class InitSDK {
    public static final String ZYT_BASE_URL = "http://c.sdk.adplatform.example/";

    /**
     * Holds the key from the most recent initSdk call. A later call overwrites it.
     */
    public static String key;
    public static boolean initSdk(Context context,String appId, String key, final InitListener listener) {
        InitSDK.key =key;
        return MediationSdk.init(context, appId, key, listener);
    }

    /**
     * 上报 AF 安装数据
     * @param conversionData map 数据
     */
    public static void setOnInstallConversionDataLoaded(Map<String, String> conversionData){
        // A null map is dropped quietly. An empty map is still sent.
        if(conversionData==null){
            return;
        }
        L.d("set  Install Conversion  Data Load");
        AdEventTracker.sendAfInfo("AFUserInstallMsg",conversionData);
    }

    public interface InitListener {
        void initSuccess();

        void initFail();
    }

}
