/*
 * POST request whose response body is parsed by AdParser; the posted Message travels with the
 * request to the listener.
 */
package app.vast.request;

import android.content.Context;
import android.os.Message;

import app.ads.parser.AdParser;

public class PostRequest extends Request {

    public PostRequest(Context ctx , String url, Message post) {
        context = ctx;
        method = "POST";
        message = post;
        this.url = url;
        parser = new AdParser();
    }

}
