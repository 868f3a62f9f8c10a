/*
 * Handler task that reports the parser's outcome for a completed transfer to the request's
 * listener, using the context passed to handleResponse.
 */
package app.vast.request;

import android.content.Context;

public class ResponseRunnable implements Runnable {
    public final Context context;
    public final boolean success;
    public final Request request;
    public final boolean dataNull;


    public ResponseRunnable(Request request, boolean success, Context context, boolean dataNull) {
        this.request = request;
        this.success = success;
        this.context = context;
        this.dataNull = dataNull;
    }


    @Override
    public void run() {
        // With no listener, the outcome stays only in request.result.
        if (this.request.listener != null) {
            if (this.success) {
                this.request.listener.onComplete(this.context, Request.ResultCode.NETWORK_SUCCESS, this.request, this.request.message);
            } else if (this.dataNull) {
                this.request.listener.onComplete(this.context, Request.ResultCode.NETWORK_DATA_NULL, this.request, this.request.message);
            } else {
                this.request.listener.onComplete(this.context, Request.ResultCode.NETWORK_DATA_NULL, this.request, this.request.message);
            }
        }
    }


}
