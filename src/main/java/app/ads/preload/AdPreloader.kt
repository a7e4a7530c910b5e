package app.ads.preload

import app.ads.AdStrategy
import app.ads.cache.AdCache

/**
 * Start-up preloading: takes the current ad strategy, then fills every placement's cache.
 */
class AdPreloader {
    suspend fun preloadAllCaches() {
        AdStrategy.instance().apply { strategies = getAdStrategy() }
        AdCache.instance.preloadAll()
    }

    companion object {
        val instance: AdPreloader by lazy { AdPreloader() }
    }
}
