/*
 * Checks how AdUtils turns an HTTP response's headers into a cache entry, and how it picks a
 * response charset. Each case builds a 200 response with a one-byte body through entryFor, then
 * reads the entry's soft and hard expiry, ETag and dates. A null entry means the headers forbid
 * caching.
 */
package app.ads.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.kakao.adfit.network.Cache;
import com.kakao.adfit.network.NetworkResponse;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpCacheRulesTest {

    /**
     * Header names and values come in alternating order, so an odd count indexes past the end at
     * the last name. A repeated name keeps its later value.
     */
    private static Cache.Entry entryFor(String... headerPairs) {
        Map<String, String> headers = new HashMap<>();
        for (int i = 0; i < headerPairs.length; i += 2) {
            headers.put(headerPairs[i], headerPairs[i + 1]);
        }
        return AdUtils.buildCacheEntry(new NetworkResponse(200, new byte[] {1}, headers, false));
    }

    @Test
    public void cacheControlGivesSoftAndHardExpiry() {
        // Reading the clock before and after the call lets expiry be checked without a fixed
        // clock: max-age=60 must land 60000 ms after some instant between before and after.
        long before = System.currentTimeMillis();
        Cache.Entry entry = entryFor("Cache-Control", "max-age=60, stale-while-revalidate=30", "ETag", "v1");
        long after = System.currentTimeMillis();
        assertTrue(entry.softTtl >= before + 60000 && entry.softTtl <= after + 60000);
        // stale-while-revalidate=30 puts the hard expiry 30000 ms past the soft one; adding
        // must-revalidate below closes that gap.
        assertEquals(entry.softTtl + 30000, entry.ttl);
        assertEquals("v1", entry.etag);

        Cache.Entry revalidate = entryFor("Cache-Control", "max-age=60, stale-while-revalidate=30, must-revalidate");
        assertEquals(revalidate.softTtl, revalidate.ttl);

        // no-cache and no-store each yield no entry, even when max-age is also present.
        assertNull(entryFor("Cache-Control", "max-age=60, no-cache"));
        assertNull(entryFor("Cache-Control", "no-store"));
    }

    @Test
    public void expiresAndLastModifiedAreReadAsHttpDates() {
        long before = System.currentTimeMillis();
        Cache.Entry entry = entryFor("Date", "Sun, 06 Nov 1994 08:49:37 GMT",
                "Expires", "Sun, 06 Nov 1994 09:49:37 GMT",
                "Last-Modified", "Sat, 05 Nov 1994 08:49:37 GMT");
        assertEquals(784111777000L, entry.serverDate);
        // Last-Modified lies exactly one day, 86400000 ms, before Date.
        assertEquals(784111777000L - 86400000L, entry.lastModified);
        // Expires is one hour after Date, so softTtl is at least 3600000 ms past the local clock.
        // With no stale-while-revalidate, the hard expiry equals it.
        assertTrue(entry.softTtl >= before + 3600000);
        assertEquals(entry.softTtl, entry.ttl);
    }

    @Test
    public void responseCharsetComesFromContentType() {
        Map<String, String> headers = new HashMap<>();
        // With no Content-Type header the charset falls back to UTF-8.
        assertEquals("UTF-8", AdUtils.getResponseCharset(headers));
        headers.put("Content-Type", "text/html; charset=ISO-8859-1");
        assertEquals("ISO-8859-1", AdUtils.getResponseCharset(headers));
    }
}
