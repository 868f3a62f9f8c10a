/*
 * Tests the cache side of NetworkDispatcher and the ExecutorDelivery it delivers through. Entry
 * files are written straight into a temporary DiskCache directory, requests are put on the cache
 * queue, and the test watches what reaches the network queue and what TextRequest delivers on the
 * main looper. The dispatcher thread runs on its own, so network-queue results are polled with a
 * timeout while deliveries need the paused main looper to be idled.
 */
package com.kakao.adfit.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheDispatcherTest {

    /**
     * Filled by TextRequest callbacks in delivery order and shared by all requests of a test,
     * which is why the tests index them by position.
     */
    private final List<String> delivered = new ArrayList<>();
    private final List<NetworkError> errors = new ArrayList<>();

    /**
     * Parses the body as UTF-8 text; its error listener records errors into the shared list.
     */
    private class TextRequest extends Request<String> {
        TextRequest(String url) {
            super(url, error -> errors.add(error));
        }

        @Override
        public Response<String> parseNetworkResponse(NetworkResponse response) {
            return new Response<>(new String(response.data, StandardCharsets.UTF_8), null);
        }

        @Override
        public void deliverResponse(String response) {
            delivered.add(response);
        }
    }

    /**
     * Writes one entry in the field order this test relies on: key, a second string left empty,
     * two zero longs, the hard TTL, the soft TTL, a zero count, then the body's length and bytes.
     * The TTLs are absolute times in milliseconds.
     */
    private static void writeEntry(File file, String key, String body, long ttl, long softTtl) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeUTF(key);
            out.writeUTF("");
            out.writeLong(0);
            out.writeLong(0);
            out.writeLong(ttl);
            out.writeLong(softTtl);
            out.writeInt(0);
            byte[] data = body.getBytes(StandardCharsets.UTF_8);
            out.writeInt(data.length);
            out.write(data);
        }
    }

    /**
     * Idles the main looper every 10 ms for up to 200 rounds (about two seconds) until count
     * responses have arrived; on timeout it returns quietly and the following assertions fail.
     */
    private void idleUntil(int count) throws InterruptedException {
        for (int i = 0; i < 200 && delivered.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void dispatcherDeliversFreshHitsAndSendsMissesAndExpiredToNetwork() throws Exception {
        File dir = Files.createTempDirectory("cache").toFile();
        long now = System.currentTimeMillis();
        writeEntry(new File(dir, "1"), "fresh", "fresh body", now + 60000, now + 60000);
        // Hard TTL in the future, soft TTL past: this entry should be delivered and also refreshed
        // over the network.
        writeEntry(new File(dir, "2"), "soft", "soft body", now + 60000, now - 1000);
        writeEntry(new File(dir, "3"), "expired", "old body", now - 1000, now - 2000);
        File broken = new File(dir, "4");
        // A file cut short of a full entry; by the time the miss has been handled it has been
        // deleted.
        Files.write(broken.toPath(), new byte[] {0, 5, 'k'});

        LinkedBlockingQueue<Request<?>> cacheQueue = new LinkedBlockingQueue<>();
        LinkedBlockingQueue<Request<?>> networkQueue = new LinkedBlockingQueue<>();
        NetworkDispatcher dispatcher = new NetworkDispatcher(cacheQueue, networkQueue, new DiskCache(dir),
                new ExecutorDelivery(new Handler(Looper.getMainLooper())));
        dispatcher.start();
        try {
            TextRequest miss = new TextRequest("missing");
            cacheQueue.put(miss);
            // A key with no entry goes straight on to the network queue.
            assertSame(miss, networkQueue.poll(5, TimeUnit.SECONDS));
            assertFalse(broken.exists());

            TextRequest expired = new TextRequest("expired");
            cacheQueue.put(expired);
            assertSame(expired, networkQueue.poll(5, TimeUnit.SECONDS));
            // The expired entry still travels with the request on its way to the network.
            assertEquals("old body", new String(expired.cacheEntry.data, StandardCharsets.UTF_8));

            TextRequest fresh = new TextRequest("fresh");
            cacheQueue.put(fresh);
            idleUntil(1);
            assertEquals("fresh body", delivered.get(0));
            // A fresh hit is delivered and finished, and nothing is queued for the network.
            assertTrue(fresh.finished);
            assertNull(networkQueue.poll());

            TextRequest soft = new TextRequest("soft");
            cacheQueue.put(soft);
            idleUntil(2);
            assertEquals("soft body", delivered.get(1));
            // A soft-expired hit is delivered but left unfinished, because the same request is
            // also sent for a refresh.
            assertFalse(soft.finished);
            assertSame(soft, networkQueue.poll(5, TimeUnit.SECONDS));
        } finally {
            // Sets the quit flag, then interrupts the thread so it stops instead of outliving the
            // test.
            dispatcher.mQuit = true;
            dispatcher.interrupt();
        }
    }

    @Test
    public void executorDeliveryPostsResultsAndErrorsOnItsHandler() {
        ExecutorDelivery delivery = new ExecutorDelivery(new Handler(Looper.getMainLooper()));
        TextRequest ok = new TextRequest("a");
        TextRequest failed = new TextRequest("b");
        NetworkError error = new ResponseError(new NetworkResponse(500, new byte[0], null, false));
        delivery.postResponse(ok, new Response<>("result", null));
        delivery.postResponse(failed, new Response<String>(null, error));
        // Nothing is delivered until the handler's looper runs, so delivery is always posted and
        // never direct.
        assertTrue(delivered.isEmpty() && errors.isEmpty());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("result", delivered.get(0));
        assertSame(error, errors.get(0));
        assertTrue(ok.finished && failed.finished);
    }
}
