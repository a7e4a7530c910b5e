/*
 * Turns a Key into a 64-character SHA-256 hex string used as a file-safe cache name. Results are
 * kept in an LRU map of up to 1000 keys, so repeated keys skip hashing. On a miss, a MessageDigest
 * is borrowed from a thread-safe pool of up to ten holders, the key writes its bytes into it, and
 * the holder goes back to the pool even when hashing throws.
 */
package image.cache;

import androidx.annotation.NonNull;

import java.security.MessageDigest;
import java.util.Objects;

import androidx.core.util.Pools;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.LruCache;
import com.bumptech.glide.util.Util;
import com.bumptech.glide.util.pool.FactoryPools;
import com.bumptech.glide.util.pool.StateVerifier;

/**
 * Generates and caches a unique String ID for a given {@link Key}. To
 * actually generate the ID we use a SHA-256 digest.
 */
public final class SafeKeyGenerator {
    public final LruCache<Key, String> safeKeyCache = new LruCache<>(1000);
    public final Pools.Pool digestPool = FactoryPools.threadSafe(10, new DigestHolderFactory());

    public final String getSafeKey(Key key) {
        String safeKey;
        // The map is guarded by its own monitor, so lookups and inserts from different threads do
        // not interleave.
        synchronized (safeKeyCache) {
            safeKey = safeKeyCache.get(key);
        }
        if (safeKey == null) {
            Object acquired = digestPool.acquire();
            Objects.requireNonNull(acquired, "Argument must not be null");
            DigestHolder holder = (DigestHolder) acquired;
            try {
                key.updateDiskCacheKey(holder.messageDigest);
                // digest() also resets the MessageDigest, leaving the pooled holder ready for the
                // next key.
                byte[] digest = holder.messageDigest.digest();
                // Hex-encode the digest, high nibble first for each byte.
                safeKey = Util.sha256BytesToHex(digest);
            } finally {
                digestPool.release(holder);
            }
        }
        synchronized (safeKeyCache) {
            // Runs on hits as well, which puts the key again and keeps it recent in LRU order.
            safeKeyCache.put(key, safeKey);
            return safeKey;
        }
    }

    /**
     * Pool wrapper that carries a MessageDigest together with the state verifier the pool
     * requires.
     */
    public static final class DigestHolder implements FactoryPools.Poolable {
        public final MessageDigest messageDigest;

        public DigestHolder(MessageDigest messageDigest) {
            this.messageDigest = messageDigest;
        }

        @NonNull
        public final StateVerifier stateVerifier = StateVerifier.newInstance();

        @NonNull
        @Override
        public final StateVerifier getVerifier() {
            return stateVerifier;
        }
    }
}
