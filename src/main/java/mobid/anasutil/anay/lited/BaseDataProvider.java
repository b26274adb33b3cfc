/*
 * Exposes three device values from DeviceUtil, the bucket id, Gaid and Guid, as static
 * pass-through calls that take a Context.
 */
package mobid.anasutil.anay.lited;

import android.content.Context;

import app.analytics.DeviceUtil;

public class BaseDataProvider {

    public static int getBucketId(Context context) {
        return DeviceUtil.getBucketId(context);
    }

    public static String getGaid(Context context) {
        return DeviceUtil.getGaid(context);
    }

    public static String getGuid(Context context) {
        return DeviceUtil.getGuid(context);
    }
}
