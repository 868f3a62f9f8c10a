// Stand-in: MoPub's volley: a GET request whose answer is parsed and handed to its listener.
package com.mopub.volley;

public abstract class Request<T> {
    public final String url;
    private final Response.Listener<T> listener;
    private final Response.ErrorListener errorListener;

    protected Request(String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this.url = url;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    protected abstract T parse(String body) throws Exception;

    void deliverResponse(T response) {
        listener.onResponse(response);
    }

    void deliverError(VolleyError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }
}
