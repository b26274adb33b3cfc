// Stand-in for the ByteDance (TT) ad SDK (closed): another way to the one manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManagerFactory {

    public static TTAdManager getInstance(Context context) {
        return TTAdSdk.getAdManager();
    }
}
