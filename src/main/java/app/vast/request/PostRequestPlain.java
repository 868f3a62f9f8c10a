/*
 * POST request parsed by VastXmlParser; its Message and context reach the listener through
 * FailureRunnable or ResponseRunnable.
 */
package app.vast.request;

import android.content.Context;
import android.os.Message;

import app.ads.parser.VastXmlParser;

public class PostRequestPlain extends Request {

    public PostRequestPlain(Context ctx , String url, Message post) {
        context = ctx;
        method = "POST";
        this.message = post;
        this.url = url;
        parser = new VastXmlParser();
    }

}
