package com.kakao.adfit.network;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.BlockingQueue;

/**
 * Triages the cache queue. Fresh hits are delivered, misses and expired entries go to
 * networkQueue, and soft-expired hits do both.
 */
public class NetworkDispatcher extends Thread {

    public static final boolean DEBUG = NetLog.DEBUG;

    public final BlockingQueue<Request<?>> cacheQueue;

    public final BlockingQueue<Request<?>> networkQueue;

    public final Cache cache;

    public final Delivery delivery;

    public volatile boolean mQuit = false;

    public NetworkDispatcher(
            BlockingQueue<Request<?>> queue,
            BlockingQueue<Request<?>> networkQueue,
            Cache cache,
            Delivery delivery
    ) {
        this.cacheQueue = queue;
        this.networkQueue = networkQueue;
        this.cache = cache;
        this.delivery = delivery;
    }

    @Override
    public void run() {
        if (DEBUG) {
            NetLog.debug("start new dispatcher");
        }
        // Lowers this thread's priority below the UI thread.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        // Make a blocking call to initialize the cache.
        DiskCache diskCache = (DiskCache) this.cache;
        // Loading holds the DiskCache lock, so other code synchronizing on it waits until all
        // entries are read. The casts require cache to be a DiskCache and delivery an
        // ExecutorDelivery.
        synchronized (diskCache) {
            if (!diskCache.rootDirectory.exists()) {
                if (!diskCache.rootDirectory.mkdirs()) {
                    NetLog.error("Unable to create cache dir %s", diskCache.rootDirectory.getAbsolutePath());
                }
            } else {
                File[] files = diskCache.rootDirectory.listFiles();
                if (files != null) {
                    for (File file : files) {
                        BufferedInputStream is = null;
                        try {
                            is = new BufferedInputStream(new FileInputStream(file));
                            DiskCache.CacheEntry entry = DiskCache.CacheEntry.read(is);
                            // The entry size is the file length on disk.
                            entry.size = file.length();
                            diskCache.put(entry.key, entry);
                        } catch (IOException e) {
                            if (file != null) {
                                file.delete();
                            }
                        } finally {
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException ignored) {
                                }
                            }
                        }
                    }
                }
            }
        }

        // An interrupt ends the loop only when mQuit is set. Otherwise the thread waits for the
        // next request.
        while (true) {
            try {
                // Get a request from the cache triage queue, blocking until one is available.
                Request<?> request = cacheQueue.take();
                request.addMarker("cache-queue-take");

                // If the request has been canceled, don't bother dispatching it.
                if (request.canceled) {
                    request.finish("cache-discard-canceled");
                    continue;
                }

                // Attempt to retrieve this item from cache.
                Cache.Entry entry = ((DiskCache) cache).get(request.cacheKey);
                if (entry == null) {
                    request.addMarker("cache-miss");
                    // Cache miss; send off to the network dispatcher.
                    networkQueue.put(request);
                    continue;
                }

                // If it is completely expired, just send it to the network.
                if (entry.ttl < System.currentTimeMillis()) {
                    request.addMarker("cache-hit-expired");
                    // The stale entry stays on the request for the network step.
                    request.cacheEntry = entry;
                    networkQueue.put(request);
                    continue;
                }

                // We have a cache hit; parse its data for delivery back to the request.
                request.addMarker("cache-hit");
                // The cached bytes are parsed again on every hit, as a 200 response.
                Response<?> response = request.parseNetworkResponse(new NetworkResponse(200, entry.data, entry.responseHeaders, false));
                request.addMarker("cache-hit-parsed");

                // softTtl equal to the current time still counts as fresh.
                if (!(entry.softTtl < System.currentTimeMillis())) {
                    // Completely unexpired cache hit. Just deliver the response.
                    ((ExecutorDelivery) delivery).postResponse(request, response);
                } else {
                    // Soft-expired cache hit. We can deliver the cached response,
                    // but we need to also send the request to the network for
                    // refreshing.
                    request.addMarker("cache-hit-refresh-needed");
                    request.cacheEntry = entry;

                    // Mark the response as intermediate.
                    response.intermediate = true;

                    // Post the intermediate response back to the user and have
                    // the delivery then forward the request along to the network.
                    final Request<?> finalRequest = request;
                    // The request is forwarded only after delivery, so the cached result reaches
                    // the caller before the refresh starts.
                    Runnable forwardToNetwork = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                networkQueue.put(finalRequest);
                            } catch (InterruptedException e) {
                                // Not much we can do about this.
                            }
                        }
                    };
                    ExecutorDelivery executorDelivery = (ExecutorDelivery) delivery;
                    // Mirrors postResponse, but passes the forwarding runnable, which postResponse
                    // cannot take.
                    request.postedResponse = true;
                    request.addMarker("post-response");
                    executorDelivery.executor.execute(executorDelivery.new DeliveryRunnable(request, response, forwardToNetwork));
                }
            } catch (InterruptedException e) {
                // We may have been interrupted because it was time to quit.
                if (mQuit) {
                    return;
                }
            }
        }
    }
}
