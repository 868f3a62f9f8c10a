/*
 * Keeps cache entries in memory, keyed by cache key, and decodes single entries from a binary
 * stream. put and get synchronize on the cache, so one instance can be shared between threads.
 * read is static and touches no cache state.
 */
package com.kakao.adfit.network;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cache kept as one file per entry under rootDirectory. NetworkDispatcher reads the files in and
 * puts each entry here.
 */
public class DiskCache implements Cache {

    public final File rootDirectory;

    /**
     * LinkedHashMap keeps keys in insertion order; putting an existing key replaces its entry
     * without moving it.
     */
    public final Map<String, CacheEntry> entries = new LinkedHashMap<>();

    public DiskCache(File rootDirectory) {
        this.rootDirectory = rootDirectory;
    }

    /**
     * A second put with the same key replaces the first entry.
     */
    public synchronized void put(String key, CacheEntry entry) {
        entries.put(key, entry);
    }

    @Override
    public synchronized Cache.Entry get(String key) {
        return entries.get(key);
    }

    /**
     * One entry as stored in its file: key, etag (empty for none), serverDate, lastModified, ttl,
     * softTtl, the header count and pairs, then the data length and bytes.
     */
    public static class CacheEntry extends Cache.Entry {
        public long size;
        public String key;

        /**
         * Throws IOException (EOFException for a cut file) when the stream does not hold a whole
         * entry.
         */
        public static CacheEntry read(InputStream is) throws IOException {
            // DataInputStream reads big-endian ints and longs; readUTF reads a two-byte length and
            // then modified UTF-8.
            DataInputStream in = new DataInputStream(is);
            CacheEntry entry = new CacheEntry();
            entry.key = in.readUTF();
            entry.etag = in.readUTF();
            // An empty etag means none was stored, so it becomes null.
            if (entry.etag.isEmpty()) {
                entry.etag = null;
            }
            entry.serverDate = in.readLong();
            entry.lastModified = in.readLong();
            entry.ttl = in.readLong();
            entry.softTtl = in.readLong();
            int count = in.readInt();
            // A negative count is rejected as a bad file rather than read as zero headers.
            if (count < 0) {
                throw new IOException("readHeaders count " + count);
            }
            entry.responseHeaders = new HashMap<>();
            for (int i = 0; i < count; i++) {
                // Each pair is a name then a value; a repeated name keeps the later value.
                entry.responseHeaders.put(in.readUTF(), in.readUTF());
            }
            int length = in.readInt();
            // Checked before allocation because new byte[-1] would throw
            // NegativeArraySizeException instead of IOException.
            if (length < 0) {
                throw new IOException("data length " + length);
            }
            entry.data = new byte[length];
            // readFully keeps reading until all length bytes are in, so data is never left partly
            // filled.
            in.readFully(entry.data);
            return entry;
        }
    }
}
