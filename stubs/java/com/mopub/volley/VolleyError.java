// Stand-in: MoPub's volley: a request that failed (network error, error status, unreadable answer).
package com.mopub.volley;

public class VolleyError extends Exception {
    public VolleyError(Throwable cause) {
        super(cause);
    }
}
