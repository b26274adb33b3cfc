package app.netstate;

import android.content.Context;

import b3.SdkConfig;

import com.sdk.base.framework.f.g.c_2;

import e3.BaseUtils;

import java.util.ArrayList;

public class NetworkTypeChecker extends BaseUtils {
    static {
        boolean debug = SdkConfig.DEBUG;
    }


    /**
     * Same result as NetUtil.getNetworkType, so a null context gives UNKNOW.
     */
    public static c_2 resolveNetworkType(Context context , ArrayList<String> recordlist){
        c_2 networkType = c_2.UNKNOW;
        networkType = NetUtil.getNetworkType(context);
        return networkType;
    }

}
