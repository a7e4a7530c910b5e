package app.media2;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class BitmapCache {
	/**
	 * Shared in-memory cache of bitmaps.
	 */
	public static LruCache<String, Bitmap> cache;

	static {
		LruCache<String, Bitmap> cache;
		// Created once when the class loads and shared by every caller.
		// Bounded at 5 MB of bitmap bytes.
		cache = new LruCache<String, Bitmap>(5 * 1024 * 1024) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
		BitmapCache.cache = cache;
	}
}
