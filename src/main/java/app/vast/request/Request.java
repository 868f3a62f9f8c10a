/*
 * Holds one HTTP call: subclasses fill in context, URL, method, Message and parser, and the caller
 * sets a listener. After the transfer, handleResponse parses the stream, stores the parser result
 * and posts exactly one runnable to the given handler, which then calls the listener on that
 * handler's thread.
 */
package app.vast.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.ads.parser.ResponseParser;

import java.io.InputStream;
import java.net.URL;

public class Request {

    public Context context;
    public String url;
    /**
     * Default verb; every subclass shown overwrites it in its constructor.
     */
    public String method = "POST";
    public Object result;
    /**
     * Error-type keys that FailureRunnable compares to choose the ResultCode given to the
     * listener.
     */
    protected static final String ERROR_TYPE_NETWORK_FAIL = "NETWORK_FAIL";
    protected static final String ERROR_TYPE_TIMEOUT = "TIMEOUT";
    protected static final String ERROR_TYPE_SERVER_FAIL = "SERVER_FAIL";
    public RequestListener listener;
    public Message message;

    public ResponseParser parser;

    /**
     * Returns null instead of throwing when url is null or malformed, so toString prints null for
     * such requests.
     */
    public URL getUrl() {
        try {
            return new URL(this.url);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * errorCode decides the branch and dataNull is only forwarded to the posted runnable. Example:
     * TIMEOUT posts a FailureRunnable with TIMEOUT, while any other non-success code posts
     * SERVER_FAIL.
     */
    public void handleResponse(Context context, InputStream inputStream, Handler handler, boolean dataNull, Request.ResultCode errorCode) {
        boolean success = false;

        if (errorCode == Request.ResultCode.NETWORK_SUCCESS) {
            if (inputStream != null) {

                try {
                    if (this.parser != null) {
                        success = this.parser.parse(context, inputStream);
                        // The result is stored even when parse returns false, and before the post,
                        // so the listener can read it.
                        this.result = this.parser.getResult();
                        handler.post(new ResponseRunnable(this, success, context, dataNull));
                    } else {
                        handler.post(new CodeErrorRunnable(this, context));
                    }
                } catch (Exception e) {

                    // A parser exception is reported as a network failure, not as a server error.
                    handler.post(new FailureRunnable(this, ERROR_TYPE_NETWORK_FAIL, dataNull));
                }
            } else {
                // A success code with no stream is treated as a server failure.
                handler.post(new FailureRunnable(this, ERROR_TYPE_SERVER_FAIL, dataNull));
            }
        } else {
            if (errorCode == Request.ResultCode.TIMEOUT) {
                handler.post(new FailureRunnable(this, ERROR_TYPE_TIMEOUT, dataNull));
            } else {
                handler.post(new FailureRunnable(this, ERROR_TYPE_SERVER_FAIL, dataNull));
            }
        }

    }

    public enum ResultCode {
        NETWORK_SUCCESS, NETWORK_FAIL, SERVER_FAIL, NETWORK_DATA_NULL, CODE_ERROR, TIMEOUT
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Request : [");
        builder.append("url: " + getUrl() + "\n");
        builder.append("Method: " + method + "\n");
        // Timeout and body are fixed text here, not read from any field.
        builder.append("TimeOut: " + 3000 + "\n");
        builder.append("Body: " + "null" + "]\n");
        return builder.toString();
    }

}
