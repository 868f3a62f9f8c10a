/*
 * GET request whose response is read by TextParser; the Message is given back to the listener with
 * the outcome.
 */
package app.vast.request;

import android.content.Context;
import android.os.Message;

import app.ads.parser.TextParser;

public class GetRequest extends Request{
	public GetRequest(Context ctx , String url, Message post) {
		context = ctx;
		method = "GET";
		message = post;
		this.url = url;
		this.parser = new TextParser();
	}
}
