/*
 * Carries no message or cause; callers read the status and body from networkResponse.
 */
package com.kakao.adfit.network;

/**
 * A failed request, with the response when there was one.
 */
public class NetworkError extends Exception {

    public final NetworkResponse networkResponse;

    public NetworkError(NetworkResponse response) {
        this.networkResponse = response;
    }
}
