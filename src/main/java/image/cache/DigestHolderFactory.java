/*
 * Builds a new holder with its own digest whenever the pool has none free to reuse.
 */
package image.cache;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.bumptech.glide.util.pool.FactoryPools;

/**
 * Creates the SHA-256 digest holders pooled by {@link SafeKeyGenerator}.
 */
public final class DigestHolderFactory implements FactoryPools.Factory {
    @Override
    public final Object create() {
        try {
            return new SafeKeyGenerator.DigestHolder(MessageDigest.getInstance("SHA-256"));
        } catch (NoSuchAlgorithmException e) {
            // SHA-256 must exist on every Java platform, so this unchecked rethrow only covers a
            // broken runtime.
            throw new RuntimeException(e);
        }
    }
}
