package app.net;

/**
 * Receives the raw response on success, or an error code with the body text.
 */
public interface RequestListener {

    /**
     * 请求结果回调结口
     * 
     * @param response
     *            开发者可以拿到String结果
     */
    public void onResponse(HttpResponse response);

    /**
     * 网络请求异常
     * 
     * @param errorCode
     *            错误码
     * @param responseString
     *            返回的body信息
     */
    public void onError(int errorCode, String responseString);

}
