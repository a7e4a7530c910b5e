/*
 * Keeps resources in memory up to a byte budget, weighing each by its own reported size. When the
 * LRU order evicts a resource, it is passed to the listener's recycler.
 */
package image.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import engine.Engine;
import engine.Resource;
import util.LruCache;

/**
 * In-memory LRU cache of resources; evicted resources are handed to the engine for recycling.
 */
public final class LruResourceCache extends LruCache implements BitmapPool {
    public EvictionListener listener;

    public LruResourceCache(long size) {
        super(size);
    }

    @Override
    public final int getSize(@Nullable Object item) {
        Resource resource = (Resource) item;
        // A null item still counts as 1, so it takes up room in the budget.
        return resource == null ? 1 : resource.getSize();
    }

    @Override
    public final void onItemEvicted(@NonNull Object key, @Nullable Object item) {
        Resource resource = (Resource) item;
        EvictionListener listener = this.listener;
        // The listener must be an Engine; eviction recycles through its resourceRecycler.
        if (listener != null && resource != null) {
            ((Engine) listener).resourceRecycler.recycle(resource, true);
        }
    }
}
