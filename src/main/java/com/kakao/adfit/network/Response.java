/*
 * Pairs a parsed result with an error in one object; intermediate starts false and is set
 * separately after construction.
 */
package com.kakao.adfit.network;

/**
 * A parsed result or an error. An intermediate response is followed by a network refresh.
 */
public class Response<T> {

    public interface ErrorListener {
        void onErrorResponse(NetworkError error);
    }

    public final T result;
    public final NetworkError error;
    public boolean intermediate = false;

    public Response(T result, NetworkError error) {
        this.result = result;
        this.error = error;
    }
}
