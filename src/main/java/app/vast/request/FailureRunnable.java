/*
 * Handler task that turns an error-type string from Request.handleResponse into a ResultCode and
 * passes it to the request's listener on the handler's thread.
 */
package app.vast.request;

public class FailureRunnable implements Runnable {

    public final String errorType;
    public final boolean flag;
    public final Request request;


    public FailureRunnable(Request request, String errorType, boolean flag) {
        this.request = request;
        this.errorType = errorType;
        this.flag = flag;
    }


    @Override
    public void run() {
        // Nothing is reported when no listener is registered.
        if (this.request.listener != null) {

            if (Request.ERROR_TYPE_NETWORK_FAIL.equals(this.errorType)) {
                // Uses the request's own context field, not the one passed to handleResponse.
                this.request.listener.onComplete(this.request.context, Request.ResultCode.NETWORK_FAIL, this.request, this.request.message);
            } else if (Request.ERROR_TYPE_TIMEOUT.equals(this.errorType)) {
                this.request.listener.onComplete(this.request.context, Request.ResultCode.TIMEOUT, this.request, this.request.message);
            } else {
                this.request.listener.onComplete(this.request.context, Request.ResultCode.SERVER_FAIL, this.request, this.request.message);
            }
        }
    }


}
