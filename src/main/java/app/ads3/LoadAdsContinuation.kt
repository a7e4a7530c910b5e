/*
 * Runs the cache's preloadAll on the IO dispatcher and suspends until it finishes.
 */
package app.ads3

import app.ads.cache.AdCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadAds() {
    val cache = AdCache.instance
    withContext(Dispatchers.IO) { cache.preloadAll() }
}
