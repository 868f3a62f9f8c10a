/*
 * An error built from a NetworkResponse; it reports the inherited message unchanged.
 */
package com.kakao.adfit.network;

public class ResponseError extends NetworkError {

    public ResponseError(NetworkResponse response) {
        super(response);
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }
}
