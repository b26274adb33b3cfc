// Stand-in for the X5 web view SDK (a renderer), over Android's own WebView: a page's console message.
package com.tencent.smtt.export.external.interfaces;

public interface ConsoleMessage {
    String message();

    int lineNumber();

    String sourceId();
}
