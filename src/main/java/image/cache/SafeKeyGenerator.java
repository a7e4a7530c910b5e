package image.cache;

import androidx.annotation.NonNull;

import java.security.MessageDigest;
import java.util.Objects;

import key.Key;
import pool.FactoryPools;
import pool.StateVerifier;
import util.LruCache;
import util.Util;

/**
 * Generates and caches a unique String ID for a given {@link Key}. To
 * actually generate the ID we use a SHA-256 digest.
 */
public final class SafeKeyGenerator {
    /**
     * Computed keys are cached, bounded at 1000, so repeated keys skip hashing.
     */
    public final LruCache<Key, String> safeKeyCache = new LruCache<>(1000);
    /**
     * Pooled digest holders mean callers never share a MessageDigest, which is not thread-safe.
     */
    public final FactoryPools.FactoryPool digestPool =
            (FactoryPools.FactoryPool) FactoryPools.newPool(10, new DigestHolderFactory());

    public final String getSafeKey(Key key) {
        String safeKey;
        synchronized (safeKeyCache) {
            safeKey = safeKeyCache.get(key);
        }
        if (safeKey == null) {
            Object acquired = digestPool.acquire();
            Objects.requireNonNull(acquired, "Argument must not be null");
            DigestHolder holder = (DigestHolder) acquired;
            try {
                // digest() also resets the MessageDigest, so the holder is ready for reuse once it
                // is released.
                key.updateDiskCacheKey(holder.messageDigest);
                byte[] digest = holder.messageDigest.digest();
                // Hex-encode the digest into the shared character buffer.
                char[] hexChars = Util.HEX_BUFFER;
                // The shared buffer stays locked through the fill and the String copy so that
                // concurrent callers cannot interleave characters.
                synchronized (hexChars) {
                    for (int i = 0; i < digest.length; i++) {
                        int value = digest[i] & 0xff;
                        int index = i * 2;
                        char[] hexDigits = Util.HEX_DIGITS;
                        // Each byte becomes two hex digits, high nibble first. Example: 0xA7 gives
                        // the digit for 10, then the digit for 7.
                        hexChars[index] = hexDigits[value >>> 4];
                        hexChars[index + 1] = hexDigits[value & 0xf];
                    }
                    safeKey = new String(hexChars);
                }
            } finally {
                digestPool.release(holder);
            }
        }
        synchronized (safeKeyCache) {
            safeKeyCache.put(key, safeKey);
            return safeKey;
        }
    }

    public static final class DigestHolder implements FactoryPools.Poolable {
        public final MessageDigest messageDigest;

        public DigestHolder(MessageDigest messageDigest) {
            this.messageDigest = messageDigest;
        }

        @NonNull
        public final StateVerifier.DefaultStateVerifier stateVerifier = new StateVerifier.DefaultStateVerifier();

        @NonNull
        @Override
        public final StateVerifier getVerifier() {
            return stateVerifier;
        }
    }
}
