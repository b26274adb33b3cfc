/*
 * Gives network-type lookup to a BaseUtils subclass by handing the context to
 * NetUtil.getNetworkType.
 */
package app.netstate;

import android.content.Context;

import com.sdk.base.framework.f.g.c_2;

import e3.BaseUtils;

import java.util.ArrayList;

public class NetworkTypeChecker extends BaseUtils {

    public static c_2 resolveNetworkType(Context context , ArrayList<String> recordlist){
        return NetUtil.getNetworkType(context);
    }

}
