/*
 * Keeps one shared in-memory list of successfully loaded ads, filled by two preload paths (a
 * callback-based one and a sequential flow one) and emptied by getCache, which hands an ad out and
 * removes it. A cached entry belongs to a placement when its placement matches or its id is among
 * that placement's config ids from AdPlacement.getConfigIds, so placements sharing a config id
 * share the same entries and quota. Per-placement limits come from cacheMaxSizes, falling back to
 * maxCount. Callers reach the single object through the companion's instance.
 */
package com.sysalor.ad

import android.content.Context
import com.sysalor.ad.adbase.AdPlacement
import com.sysalor.ad.adbase.AdResult
import com.sysalor.ad.util.adLog
import com.sysalor.ad.util.adLogE
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapConcat

/**
 * 广告统一管理对象
 *
 * 将广告缓存管理起来，方便统一管理广告、缓存
 */
class AdManager {

    /**
     * Per-placement limits set through setCacheMaxSize; any placement missing here uses maxCount.
     */
    private var cacheMaxSizes = HashMap<String, Int>()  // 广告缓存池的最大数量
    var maxCount = 1    // 广告缓存池的最大数量，未设置过的广告位默认使用次变量

    /*
     * 广告缓存集合
     * 为了方便处理不同广告位共用配置ID的广告缓存数量处理，广告缓存集合在一个List当中处理
     */
    private var cacheList = arrayListOf<AdResult.SuccessAdResult>()

    /**
     * 预加载广告,同步方式
     */
    fun preload(vararg placementIds: String) {
        try {
            // Uses the current activity when one is set, otherwise the stored context.
            val context = AdLoad.activity ?: AdLoad.context
            placementIds.forEach { placement ->
                val needCount: Int = countCached(placement) //当前广告位id已经缓存的数量
                val cacheMaxSize: Int = getCacheMaxSize(placement) //当前广告位id最大缓存数量
                // Checks run in order: a full cache skips the placement before availability is
                // asked, and a load starts only when both checks pass.
                when {
                    //缓存已经满
                    needCount >= cacheMaxSize -> {
                        adLog(CACHE_TAG, "${placement}已达到最大缓存数量")
                    }

                    AdLoad.isAvailable(placement).not() -> {
                        adLog(CACHE_TAG, "${placement}广告策略已限制展示，不进行预加载")
                    }

                    else -> {
                        AdLoad.load(context, placement, false) { result ->
                            when (result) {
                                is AdResult.SuccessAdResult -> {
                                    // The result arrives later in a callback, so an ad is added
                                    // only when no entry matching the placement or its config ids
                                    // exists at that moment.
                                    if (hasCache(placement).not()) {
                                        cacheList.add(result)
                                    }
                                    logCacheInfo()
                                }
                                else -> {
                                    adLog(TAG, "${result.adBean.placement}:${result.msg}")
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            adLogE(TAG, e.message)
        }
    }

    /**
     * 统一预加载广告
     * 广告顺序加载（流）
     */
    suspend fun preloadAd(vararg placements: String) {
        try {
            val context = AdLoad.activity ?: AdLoad.context
            // Each placement is filtered, then flatMapConcat collects that placement's load flow
            // to the end before the next placement starts, so the loads run one after another.
            placements.asFlow()
                .filter { placement ->
                    val needCount: Int = countCached(placement) //当前广告位id已经缓存的数量
                    val cacheMaxSize: Int = getCacheMaxSize(placement) //当前广告位id最大缓存数量
                    val condition1  = needCount >= cacheMaxSize
                    if (condition1) {//缓存已经满
                        adLog(CACHE_TAG, "${placement}已达到最大缓存数量")
                        return@filter false
                    }
                    val condition2 = AdLoad.isAvailable(placement).not()
                    return@filter if(condition2) {
                        adLog(CACHE_TAG, "${placement}广告策略已限制展示，不进行预加载")
                        false
                    }else true
                }
                .flatMapConcat { placement -> AdLoad.loadAd(context, placement, true) }
                .catch { }
                .collect { result ->
                    when (result) {
                        is AdResult.SuccessAdResult -> {
                            // No hasCache check is done here, so the only bound is the count check
                            // made in the filter before loading.
                            cacheList.add(result)
                            logCacheInfo()
                        }
                        else -> {
                            adLog(TAG, "${result.adBean.placement}:${result.msg}")
                        }
                    }
                }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * 设置广告缓存池的最大数量(自定义)
     * @param placementId String
     * @param maxSize Int
     */
    fun setCacheMaxSize(placementId: String, maxSize: Int) {
        cacheMaxSizes[placementId] = maxSize
    }

    /**
     * 清除指定广告位的广告缓存
     * @param adPlacementId String
     */
    fun removeCache(adPlacementId: String) {
        // Keeps only entries whose placement differs, so entries that match this placement only
        // through a shared config id stay cached.
        val removes = cacheList.filter { it.adBean.placement != adPlacementId }
        cacheList.clear()
        cacheList.addAll(removes)
        logCacheInfo()
    }

    /**
     * 销毁并清除所有广告缓存
     */
    fun clearCache() {
        // Each ad is passed to AdLoad.destroy before the references are dropped.
        cacheList.forEach { AdLoad.destroy(it) }
        cacheList.clear()
    }

    /**
     * 获取广告缓存池的最大数量
     * @param placementId String
     * @return Int
     */
    fun getCacheMaxSize(placementId: String?): Int {
        // Example: after setCacheMaxSize("a", 3), "a" gives 3, while an unset placement, or null,
        // gives maxCount, which is 1 by default.
        return cacheMaxSizes[placementId] ?: maxCount
    }

    /**
     * 获取当前广告位置，广告的缓存数量
     */
    fun countCached(placement: String?): Int {
        val configIds = AdPlacement.getConfigIds(placement) //广告位子对应的广告 id
        // Example: if placement "x" has config ids ["id1"], an entry loaded for placement "y" with
        // id "id1" also counts toward "x".
        return cacheList.filter { it.adBean.placement == placement || configIds.contains(it.adBean.id) }.size
    }

    /**
     * 取出该广告位置的一条广告缓存，并将其从缓存中移除
     * @param adPlacementId String
     * @return [AdResult.SuccessAdResult]
     */
    fun getCache(adPlacementId: String): AdResult.SuccessAdResult? {
        val configIds = AdPlacement.getConfigIds(adPlacementId) //广告位子对应的广告 id
        // Entries are searched in insertion order, so the oldest matching ad is returned.
        var result: AdResult.SuccessAdResult? =  cacheList.firstOrNull {
            it.adBean.placement == adPlacementId || configIds.contains(it.adBean.id)
        }
        // The ad may have been loaded for another placement that shares a config id, so it is
        // relabelled with the requesting placement before it is returned.
        result?.adBean?.placement = adPlacementId
        // Removing the ad hands ownership to the caller, and a later getCache call returns the
        // next match.
        result?.let {cacheList.remove(result)}
        logCacheInfo()
        return result
    }

    fun logCacheInfo() {
        adLog(CACHE_TAG, "当前缓存信息------>")
        cacheList.forEach {
            adLog(CACHE_TAG, it.adBean.info())
        }
        adLog(CACHE_TAG, "打印缓存信息结束------>")
    }

    /**
     * 是否有该广告位置的缓存
     */
    fun hasCache(adPlacementId: String): Boolean {
        val configIds = AdPlacement.getConfigIds(adPlacementId) //广告位子对应的广告 id
        return cacheList.any {
            it.adBean.placement == adPlacementId || configIds.contains(it.adBean.id)
        }
    }

    /**
     * 检测该广告位置是否已配置广告配置信息并且有缓存
     */
    fun isConfigured(adPlacementId: String): Boolean {
        // Both conditions must hold: AdLoad must report a configuration and a matching ad must
        // already be cached.
        return AdLoad.isConfigured(adPlacementId) && hasCache(adPlacementId)
    }

    companion object {
        const val TAG = "广告"
        private const val CACHE_TAG = "广告缓存"
        /**
         * Created by lazy on first access; the default lazy mode is synchronized, so every caller
         * gets the same object.
         */
        val instance: AdManager by lazy { AdManager() }
    }
}
