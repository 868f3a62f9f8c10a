/*
 * The fields are final, but the data array and headers map are stored as given, not copied;
 * notModified is taken as passed, not derived from statusCode.
 */
package com.kakao.adfit.network;

import java.util.Map;

/**
 * A raw response: status code, body bytes and headers.
 */
public class NetworkResponse {

    public final int statusCode;
    public final byte[] data;
    public final Map<String, String> headers;
    public final boolean notModified;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers, boolean notModified) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
        this.notModified = notModified;
    }
}
