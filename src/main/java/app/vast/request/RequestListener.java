/*
 * Callback pair for requests; onComplete gets the final ResultCode with the request and its
 * Message on the handler's thread.
 */
package app.vast.request;

import android.content.Context;
import android.os.Message;

public interface RequestListener {

    public void onComplete(Context context, Request.ResultCode type, Request request, Message message);

    public void onStart(Context context, Request request, Message message);

}
