// Stand-in for the X5 web view SDK (a renderer), over Android's own WebView: a value handed back later.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
