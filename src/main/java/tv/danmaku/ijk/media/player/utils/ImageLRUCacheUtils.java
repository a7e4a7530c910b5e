/*
 * One static LruCache is shared by the whole process, with capacity and entry sizes both counted
 * in KB. A 256 MB heap allows 262144 / 8 = 32768 KB of bitmaps.
 */
package tv.danmaku.ijk.media.player.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache of video thumbnails by path, sized to an eighth of the heap.
 */
public class ImageLRUCacheUtils {
    private static final LruCache<String, Bitmap> sMemoryCache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return bitmap.getByteCount() / 1024;
                }
            };

    public static Bitmap getFromMemoryCache(String key) {
        return sMemoryCache.get(key);
    }

    public static void addToMemoryCache(String key, Bitmap bitmap) {
        // The first bitmap stored for a key stays; nulls are dropped here because LruCache rejects
        // them.
        if (key != null && bitmap != null && getFromMemoryCache(key) == null) {
            sMemoryCache.put(key, bitmap);
        }
    }
}
