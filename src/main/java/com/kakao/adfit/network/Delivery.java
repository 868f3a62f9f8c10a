/*
 * A single-method contract; implementations choose the thread on which responses are posted.
 */
package com.kakao.adfit.network;

/**
 * Hands responses back to their requests.
 */
public interface Delivery {

    void postResponse(Request<?> request, Response<?> response);
}
