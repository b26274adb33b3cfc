// Stand-in for the X5 web view SDK (a renderer), over Android's own WebView: the chrome client's custom-view callback.
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {
    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
