package app.net;

/**
 * Generic callback. T is the result type given to onSuccess.
 */
public interface ResponseCallback<T> {
    /**
     * 开始网络请求
     */
    void onStart();

    /**
     * 网络请求成功
     *
     * @param t
     */
    void onSuccess(T t);

    /**
     * 上传进度
     * 
     * @param total
     */
    void onProgress(int total);

}
