package app.ads3

import app.ads.AdStrategy
import app.ads.cache.AdCache
import com.sysalor.ad.adbase.bean.AdBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Preloads ads of the shown ad's type, then increments the count of its placement. */
suspend fun countImpression(ad: AdBean) {
    val cache = AdCache.instance
    // The placement count is incremented only after preloading on IO returns.
    withContext(Dispatchers.IO) { cache.preloadAdType(ad.adType) }
    val strategy = AdStrategy.instance()
    // A placement with no entry yet starts from 0, so its first impression stores 1.
    strategy.impressionCounts[ad.placement] =
        (strategy.impressionCounts[ad.placement] ?: 0) + 1
}
