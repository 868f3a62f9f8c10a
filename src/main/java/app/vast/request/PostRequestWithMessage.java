/*
 * POST request parsed by InitParser, which handleResponse runs on the response stream before
 * posting the outcome to the handler.
 */
package app.vast.request;

import android.content.Context;
import android.os.Message;

import app.ads.parser.InitParser;

public class PostRequestWithMessage extends Request {

    public PostRequestWithMessage(Context ctx , String url, Message post) {
        context = ctx;
        method = "POST";
        message = post;
        this.url = url;
        parser = new InitParser();
    }

}
