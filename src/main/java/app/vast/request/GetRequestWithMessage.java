/*
 * GET request using EmptyParser, so any non-null response stream counts as success and the result
 * is an empty Object.
 */
package app.vast.request;

import android.content.Context;
import android.os.Message;

import app.ads.parser.EmptyParser;

public class GetRequestWithMessage extends Request{
	public GetRequestWithMessage(Context ctx , String url, Message post) {
		context = ctx;
		method = "GET";
		message = post;
		this.url = url;
		parser = new EmptyParser();
	}
}
