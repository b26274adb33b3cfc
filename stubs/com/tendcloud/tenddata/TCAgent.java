// Stand-in for the TalkingData analytics SDK (an analytics service): init is taken and, with
// LOG_ON, logged; nothing is sent.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TCAgent {
    public static boolean LOG_ON = false;

    public static void init(Context context, String appId, String channelId) {
        if (LOG_ON) {
            Log.i("TCAgent", "init appId = " + appId + ", channel = " + channelId);
        }
    }
}
