/*
 * A runnable that copies trace headers and result codes from an MtopResponse onto request.g, then
 * notifies the finish listener with the callback and request context. Timestamps around that
 * notification are taken only when request.k is not an MtopBusiness.
 */
package mtop.response;

import com.taobao.tao.remotebusiness.MtopBusiness;
import com.taobao.tao.remotebusiness.b.e_2;
import com.taobao.tao.remotebusiness.b_2;

import mtopsdk.mtop.domain.MtopResponse;

import request.ApiRequest;
import request.RequestCallback;

public final class ResponseTask implements Runnable {
    public e_2 request;
    public MtopResponse response;
    public RequestCallback callback;

    public ResponseTask(e_2 request, MtopResponse response, RequestCallback callback) {
        this.request = request;
        this.response = response;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            request.g.V = b_2.a(response.getHeaderFields(), "x-s-traceid");
            request.g.W = b_2.a(response.getHeaderFields(), "eagleeye-traceid");
            request.g.t = response.getResponseCode();
            request.g.u = response.getRetCode();
            request.g.w = response.getMappingCode();
            // When the API succeeded and request.g.p is 3, the code just copied from
            // getResponseCode is replaced by 304.
            if (response.isApiSuccess() && 3 == request.g.p) {
                request.g.t = 304;

            }

            // For non-MtopBusiness callers, L and M bracket the listener call and request.g.l(),
            // and request.g.b() runs afterwards.
            boolean isMtopSDK = !(request.k instanceof MtopBusiness);
            if (isMtopSDK) {
                request.g.L = System.currentTimeMillis();
            }

            // The cast assumes request.e is an ApiFinishListener; a ClassCastException here is
            // swallowed by the catch below, skipping every later step.
            ApiRequest.ApiFinishListener finishListener = (ApiRequest.ApiFinishListener) request.e;
            finishListener.onFinished(callback, request.d.reqContext);

            request.g.l();
            if (isMtopSDK) {
                request.g.M = System.currentTimeMillis();
                request.g.b();
            }
        } catch (Exception ignored) { }
    }
}
