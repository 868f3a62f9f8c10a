// Stand-in: MoPub's volley: a request whose answer is a JSON object.
package com.mopub.volley.toolbox;

import com.mopub.volley.Request;
import com.mopub.volley.Response;

import org.json.JSONObject;

public class JsonObjectRequest extends Request<JSONObject> {
    /**
     * jsonRequest is ignored; Volley's posts it as the body.
     */
    public JsonObjectRequest(String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
    }

    @Override
    protected JSONObject parse(String body) throws Exception {
        return new JSONObject(body);
    }
}
