package app.media2;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class BitmapCache {
	/**
	 * Shared in-memory cache of bitmaps.
	 */
	public static LruCache<String, Bitmap> bitmapCache;

	static {
		LruCache<String, Bitmap> cache;
		// Created once when the class loads and shared by every caller.
		cache = new LruCache<>(5 * 1024 * 1024);
		bitmapCache = cache;
	}
}
