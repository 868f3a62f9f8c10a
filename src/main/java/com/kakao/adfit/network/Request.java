/*
 * The URL becomes the cache key, and the flags record the request's progress through the queues.
 */
package com.kakao.adfit.network;

/**
 * One request through the cache and network queues. Subclasses parse the raw response and deliver
 * the result.
 */
public abstract class Request<T> {

    public final String cacheKey;
    public final Response.ErrorListener errorListener;
    public Cache.Entry cacheEntry;
    /**
     * Volatile so a cancel set on one thread is seen by dispatcher threads.
     */
    public volatile boolean canceled;
    public boolean postedResponse;
    public boolean finished;

    public Request(String url, Response.ErrorListener errorListener) {
        this.cacheKey = url;
        this.errorListener = errorListener;
    }

    public void addMarker(String tag) {
        // Logs only when NetLog.DEBUG is on.
        if (NetLog.DEBUG) {
            NetLog.debug(tag + " " + cacheKey);
        }
    }

    public void finish(String tag) {
        addMarker(tag);
        finished = true;
    }

    public abstract Response<T> parseNetworkResponse(NetworkResponse response);

    public abstract void deliverResponse(T response);
}
