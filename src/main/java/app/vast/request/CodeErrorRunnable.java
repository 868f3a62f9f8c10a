/*
 * Handler task posted when a request has no parser; it reports CODE_ERROR and reads the listener
 * unchecked, so one must be set.
 */
package app.vast.request;

import android.content.Context;

public class CodeErrorRunnable implements Runnable {
    public final Context context;
    public final Request request;

    public CodeErrorRunnable(Request request, Context context) {
        this.request = request;
        this.context = context;
    }


    @Override
    public void run() {
        this.request.listener.onComplete(this.context, Request.ResultCode.CODE_ERROR, this.request, this.request.message);
    }


}
