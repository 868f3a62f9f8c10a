/*
 * Declares only lookup by key; how entries are stored and filled is left to implementations such
 * as DiskCache, and Entry is a plain mutable record.
 */
package com.kakao.adfit.network;

import java.util.Map;

/**
 * A cache of responses by cache key.
 */
public interface Cache {

    Entry get(String key);

    /**
     * One cached response. ttl is the hard expiry and softTtl the time to refresh, both in epoch
     * milliseconds.
     */
    class Entry {
        public byte[] data;
        public String etag;
        public long serverDate;
        public long lastModified;
        public long ttl;
        public long softTtl;
        public Map<String, String> responseHeaders;
    }
}
