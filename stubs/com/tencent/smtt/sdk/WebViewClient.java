// Stand-in for the X5 web view SDK (a renderer), over Android's own WebView: the page client; WebView calls it from Android's client.
package com.tencent.smtt.sdk;

public class WebViewClient {
    public void onPageFinished(WebView webView, String url) {
    }

    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return false;
    }
}
