package app.ads.cache

import com.sysalor.ad.AdManager
import com.sysalor.ad.adbase.AdPlacement

/**
 * Fills the ad cache with the configured placements.
 */
class AdCache {
    /** Preloads every configured placement of this ad type (all placements for null). */
    suspend fun preloadAdType(adType: String?) {
        val placements = AdPlacement.adBeansByPlacement
            .filter { (_, beans) -> adType == null || beans.any { it.adType == adType } }
            .keys
        AdManager.instance.preloadAd(*placements.toTypedArray())
    }

    suspend fun preloadAll() = preloadAdType(null)

    companion object {
        val instance: AdCache by lazy { AdCache() }
    }
}
