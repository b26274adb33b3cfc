// Stand-in for the X5 web view SDK (a renderer), over Android's own WebView: the SDK's log, to Android's log.
package com.tencent.smtt.utils;

import android.util.Log;

public class TbsLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
