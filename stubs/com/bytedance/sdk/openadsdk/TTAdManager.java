// Stand-in for the ByteDance (TT) ad SDK (closed): the manager that hands out ad loaders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    TTAdNative createAdNative(Context context);
}
