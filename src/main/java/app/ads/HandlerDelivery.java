package app.ads;

import android.os.Handler;

/**
 * Delivers results and errors on the handler's thread (the queue's default: the main looper).
 * A request canceled by then is finished without a delivery.
 */
public class HandlerDelivery implements ResponseDelivery {
    public final Handler handler;

    public HandlerDelivery(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void postResponse(Request<?> request, Response<?> response) {
        postResponseWithRunnable(request, response, null);
    }

    /**
     * The runnable, when given, runs after the delivery.
     */
    @Override
    public void postResponseWithRunnable(final Request<?> request, final Response<?> response, final Runnable runnable) {
        request.addMarker("post-response");
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliver(request, response, runnable);
            }
        });
    }

    @Override
    public void postError(Request<?> request, RequestError error) {
        postResponseWithRunnable(request, Response.error(error), null);
    }

    @SuppressWarnings("unchecked")
    static void deliver(Request<?> request, Response<?> response, Runnable runnable) {
        if (request.canceled) {
            request.finish("canceled-at-delivery");
            return;
        }
        if (response.isSuccess()) {
            ((Request<Object>) request).deliverResponse(response.result);
        } else {
            request.deliverError(response.error);
        }
        request.finish("done");
        if (runnable != null) {
            runnable.run();
        }
    }
}
