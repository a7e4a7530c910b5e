package image.cache;

import androidx.annotation.Nullable;

import java.io.File;

import com.bumptech.glide.load.Key;

/**
 * Interface for an on-disk cache of files stored under {@link Key}s.
 */
public interface DiskCache {

    public interface Factory {
    }

    /**
     * Supplies the data that is written to a cache entry's file.
     */
    interface Writer {
    }

    /**
     * Returns the cached file for the key, or null when there is none.
     */
    @Nullable
    File get(Key key);

    void put(Key key, Writer writer);
}
