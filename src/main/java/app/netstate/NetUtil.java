/*
 * Sorts the device's active connection into the c_2 values NET, WIFI or UNKNOW. It logs failures
 * instead of throwing, so callers always get a value.
 */
package app.netstate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import b3.SdkConfig;

import com.sdk.base.framework.f.g.c_2;

import v2.LogUtils;

public class NetUtil {
    public static final String TAG = "k3.a";
    /**
     * Passed to every LogUtils.e call and read from SdkConfig.DEBUG when the class loads.
     */
    public static final Boolean DEBUG = SdkConfig.DEBUG;

    /* 根据活动网络的类型名返回 NET(MOBILE) 或 WIFI，其他情况返回 UNKNOW */
    public static c_2 getNetworkType(Context context){
        c_2 netType = c_2.UNKNOW;
        // With a null context the system service can't be reached, so UNKNOW is returned without
        // logging.
        if (context == null){
            return netType;
        }
        try{
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // If there is no active network, or it is not connected, the result stays UNKNOW.
            if(info != null && info.isConnected()){
                String type = info.getTypeName();
                // The match ignores case, and any other type name leaves UNKNOW.
                if("MOBILE".equalsIgnoreCase(type)){
                    netType = c_2.NET;
                } else if("WIFI".equalsIgnoreCase(type)){
                    netType = c_2.WIFI;
                }
            }
        }catch (Throwable e){
            // Catching Throwable also covers a SecurityException when the network-state permission
            // is missing.
            LogUtils.e(TAG, e.getMessage(), DEBUG);
        }
        return netType;
    }

    /* 空实现 */
    public static void init(){}
}
