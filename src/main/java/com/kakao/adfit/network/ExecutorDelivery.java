package com.kakao.adfit.network;

import android.os.Handler;

import java.util.concurrent.Executor;

public class ExecutorDelivery implements Delivery {

    public final Executor executor;

    public ExecutorDelivery(Handler handler) {
        this.executor = new HandlerExecutor(handler);
    }

    /**
     * postedResponse is set on the calling thread, before delivery runs on the executor.
     */
    public void postResponse(Request<?> request, Response<?> response) {
        request.postedResponse = true;
        request.addMarker("post-response");
        executor.execute(new DeliveryRunnable(request, response, null));
    }

    public class DeliveryRunnable implements Runnable {
        public final Request request;
        public final Response response;
        public final Runnable afterDelivery;

        public DeliveryRunnable(Request request, Response response, Runnable afterDelivery) {
            this.request = request;
            this.response = response;
            this.afterDelivery = afterDelivery;
        }

        @Override
        public void run() {
            // If this request has canceled, finish it and don't deliver.
            if (request.canceled) {
                // A canceled request gets neither a result nor an error callback. afterDelivery is
                // skipped too, so a soft-expired refresh is never forwarded.
                request.finish("canceled-at-delivery");
                return;
            }

            // Deliver a normal response or error, depending.
            if (response.error == null) {
                request.deliverResponse(response.result);
            } else {
                NetworkError error = response.error;
                Response.ErrorListener errorListener = request.errorListener;
                // Without an error listener the error is dropped, but the request still finishes
                // below.
                if (errorListener != null) {
                    errorListener.onErrorResponse(error);
                }
            }

            // If this is an intermediate response, add a marker, otherwise we're done
            // and the request can be finished.
            if (response.intermediate) {
                // An intermediate response leaves the request open because a network refresh
                // follows.
                request.addMarker("intermediate-response");
            } else {
                request.finish("done");
            }

            // If we have been provided a post-delivery runnable, run it.
            if (afterDelivery != null) {
                // Runs only after the response has been delivered and the request marked or
                // finished.
                afterDelivery.run();
            }
        }
    }

}
