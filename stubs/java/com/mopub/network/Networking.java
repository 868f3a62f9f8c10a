// Stand-in: MoPub's networking entry point: the one request queue of the app.
package com.mopub.network;

import android.content.Context;

import com.mopub.volley.RequestQueue;

public class Networking {
    private static RequestQueue requestQueue;

    /**
     * Unlike MoPub's disk-cached queue, this one caches no responses.
     */
    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = new RequestQueue();
        }
        return requestQueue;
    }
}
