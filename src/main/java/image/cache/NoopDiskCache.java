/*
 * Disk cache that stores nothing: put discards the writer and get returns null, so every lookup
 * misses.
 */
package image.cache;

import java.io.File;

import com.bumptech.glide.load.Key;

public final class NoopDiskCache implements DiskCache {

    public NoopDiskCache() {}

    @Override
    public final void put(Key key, Writer writer) {
        // Do nothing.
    }

    @Override
    public final File get(Key key) {
        return null;
    }
}
