/*
 * Stores and looks up files in a DiskLruCache, naming each entry by the SHA-256 hex string that
 * SafeKeyGenerator derives from the key. The cache is opened lazily on first use. put serialises
 * writers per key through a pooled lock entry, skips keys that already have data, and commits the
 * edit only when the encoder reports success. I/O failures are swallowed, so put simply returns
 * and get returns null.
 */
package image.cache;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

import disklrucache.DiskLruCache;
import engine.EncodeRequest;
import key.Key;

/**
 * A {@link DiskCache} backed by a {@link DiskLruCache}.
 */
public final class DiskLruCacheWrapper implements DiskCache {

    private static final String TAG = "DiskLruCacheWrapper";

    public final File directory;
    public final long maxSize;
    public final SafeKeyGenerator safeKeyGenerator;

    /**
     * Null until getDiskCache first succeeds.
     */
    public DiskLruCache diskLruCache;
    /**
     * Holds one lock per safe key, so puts for different keys run in parallel.
     */
    public final LockPool keyLocks = new LockPool();

    @Deprecated
    public DiskLruCacheWrapper(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
        this.safeKeyGenerator = new SafeKeyGenerator();
    }

    /**
     * Synchronized so that concurrent first callers open the cache once; if open throws, the field
     * stays null and the next call retries.
     */
    public final synchronized DiskLruCache getDiskCache() throws IOException {
        if (diskLruCache == null) {
            diskLruCache = DiskLruCache.open(directory, maxSize);
        }
        return diskLruCache;
    }

    @Override
    public final void put(Key key, Writer writer) {
        String safeKey = safeKeyGenerator.getSafeKey(key);
        LockPool lockPool = keyLocks;
        LockPool.Entry entry;
        // Take the lock entry for this key (reusing a pooled one if needed) and count this caller as a holder.
        synchronized (lockPool) {
            entry = (LockPool.Entry) lockPool.locks.get(safeKey);
            if (entry == null) {
                LockPool.EntryPool pool = lockPool.pool;
                synchronized (pool.queue) {
                    entry = (LockPool.Entry) pool.queue.poll();
                }
                if (entry == null) {
                    entry = new LockPool.Entry();
                }
                lockPool.locks.put(safeKey, entry);
            }
            // Counts this caller as a holder so the entry stays mapped to the key until every
            // holder has released it.
            entry.holders++;
        }
        // Locked outside the pool's monitor, so waiting on one key does not block callers using
        // other keys.
        entry.lock.lock();
        try {
            if (Log.isLoggable(TAG, Log.VERBOSE)) {
                Objects.toString(key);
            }
            try {
                // We assume we only need to put once, so if data was written while we were trying to
                // get the lock, we can simply abort.
                DiskLruCache diskCache = getDiskCache();
                DiskLruCache.Value current = diskCache.get(safeKey);
                if (current != null) {
                    return;
                }

                DiskLruCache.Editor editor = diskCache.edit(safeKey);
                if (editor == null) {
                    // A null editor means another edit of this entry is still open, which the
                    // per-key lock should rule out.
                    throw new IllegalStateException("Had two simultaneous puts for: " + safeKey);
                }
                try {
                    File file = editor.getFile();
                    // The writer must be an EncodeRequest; any other Writer fails with a
                    // ClassCastException.
                    EncodeRequest request = (EncodeRequest) writer;
                    // When encode returns false nothing is committed, and the finally block aborts
                    // the edit.
                    if (request.encoder.encode(request.data, file, request.options)) {
                        DiskLruCache.completeEdit(diskCache, editor, true);
                        editor.committed = true;
                    }
                } finally {
                    if (!editor.committed) {
                        try {
                            editor.abort();
                        } catch (IOException e) {
                            // Nothing more to do if the abort fails.
                        }
                    }
                }
            } catch (IOException e) {
                Log.isLoggable(TAG, Log.WARN);
            }
        } finally {
            // Runs on every exit, including the early return for existing data, so the key's lock
            // entry is always released.
            keyLocks.release(safeKey);
        }
    }

    @Override
    public final File get(Key key) {
        String safeKey = safeKeyGenerator.getSafeKey(key);
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
            Objects.toString(key);
        }
        File result = null;
        try {
            final DiskLruCache.Value value = getDiskCache().get(safeKey);
            if (value != null) {
                // Each entry keeps its data in its first file.
                result = value.files[0];
            }
        } catch (IOException e) {
            // Any I/O failure makes the lookup count as a miss.
            Log.isLoggable(TAG, Log.WARN);
        }
        return result;
    }
}
