/*
 * Holds one outgoing HTTP request: method, address, optional body, tag, extra headers and timeout.
 * The constructor decides where parameters go: for post they become the body bytes, and for any
 * other method they are appended to the address after "?".
 */
package app.net;

import java.util.HashMap;
import java.util.Map;

import app.util.TextUtil;

/**
 * Http请求具体封装类
 */
public class HttpRequest {

    /**
     * The only constructor always overwrites this default, even with null.
     */
    public String method = "get";
    public String url;
    public byte[] body;
    public String tag;
    public HashMap<String, String> extraHeaders;

    public int timeout;

    /**
     * @param url 请求地址
     * @param params 请求参数
     * @param method 请求方法
     */
    public HttpRequest(String url, Map<String, String> params, String method) {
        this.method = method;

        // With no params the address is kept as given and body stays null.
        if (MapUtil.isEmpty(params)) {// 参数为空
            this.url = url;
        } else {
            String paramValue = UrlUtil.buildQuery(params);
            // If the built query is empty, url is never assigned and stays null.
            if (!TextUtil.isEmpty(paramValue)) {
                // The match ignores case, so "POST" also sends the params as the body, not in the
                // address.
                if ("post".equalsIgnoreCase(method)) {
                    this.url = url;
                    // getBytes with no argument encodes with the platform default charset.
                    this.body = paramValue.getBytes();
                } else {//其他方式把参数拼接到地址上
                    this.url = url + "?" + paramValue;
                }
            }
        }
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return this.method;
    }

    public byte[] getBody() {
        return body;
    }

    public String getTag() {
        return tag;
    }

    public HashMap<String, String> getExtraHeaders() {
        return extraHeaders;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

}
