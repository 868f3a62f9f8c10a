/*
 * POST request parsed by ImageAdParser; context, URL and Message are stored for
 * Request.handleResponse and the listener callbacks.
 */
package app.vast.request;

import android.content.Context;
import android.os.Message;

import app.ads.parser.ImageAdParser;

public class PostRequestEmpty extends Request {

    public PostRequestEmpty(Context ctx , String url, Message post) {
        context = ctx;
        method = "POST";
        message = post;
        this.url = url;
        parser = new ImageAdParser();
    }
}
