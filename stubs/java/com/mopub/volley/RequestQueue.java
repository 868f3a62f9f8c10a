// Stand-in: MoPub's volley request queue: runs each request on its own thread and answers its
// listener on the main thread.
package com.mopub.volley;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "volley");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Needs no start(): each request runs at once on a pooled thread, uncached, while Volley's
     * queue must be started and uses fixed dispatcher threads.
     */
    public <T> Request<T> add(final Request<T> request) {
        final Handler main = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            try {
                final T response = request.parse(fetch(request.url));
                main.post(() -> request.deliverResponse(response));
            } catch (Exception e) {
                main.post(() -> request.deliverError(new VolleyError(e)));
            }
        });
        return request;
    }

    private static String fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() >= 300) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                in.transferTo(body);
            }
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
