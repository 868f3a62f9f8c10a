/*
 * POST request parsed by PkgInfoParser; the fields set here are what Request.handleResponse and
 * toString later read.
 */
package app.vast.request;

import android.content.Context;
import android.os.Message;

import app.ads.parser.PkgInfoParser;

public class PostRequestVast extends Request {

    public PostRequestVast(Context ctx , String url, Message post) {
        context = ctx;
        method = "POST";
        message = post;
        this.url = url;
        parser = new PkgInfoParser();
    }

}
