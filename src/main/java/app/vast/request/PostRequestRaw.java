/*
 * POST request parsed by VastJsonParser; the parser's result is stored in Request.result before
 * the listener is called.
 */
package app.vast.request;

import android.content.Context;
import android.os.Message;

import app.ads.parser.VastJsonParser;

public class PostRequestRaw extends Request {

    public PostRequestRaw(Context ctx , String url, Message post) {
        context = ctx;
        method = "POST";
        this.message = post;
        this.url = url;
        parser = new VastJsonParser();
    }

}
