package app.ads

import com.google.gson.Gson
import com.obsavel.videodownload.mvvm.model.bean.ad.AdStrategyBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * 广告策略: per placement the number of impressions allowed (AdCount, 0 = no limit), from the
 * strategy JSON given at init or from Remote Config.
 */
class AdStrategy : com.sysalor.ad.adbase.interfaces.AdStrategy {
    @Volatile
    var strategies: Map<String, AdStrategyBean> = emptyMap()

    /** Impressions shown this run, by placement. */
    val impressionCounts: MutableMap<String, Int> = HashMap()

    override fun setAdStrategy(con: String) {
        val json = JSONObject(con)
        val map = HashMap<String, AdStrategyBean>()
        json.keys().forEach { key ->
            Gson().fromJson(json.getString(key), AdStrategyBean::class.java)?.let { map[key] = it }
        }
        strategies = map
    }

    override fun isConfigured(placement: String): Boolean = strategies.containsKey(placement)

    override fun isAvailable(placement: String): Boolean {
        val bean = strategies[placement] ?: return true
        return bean.adCount == AdStrategyBean.AD_COUNT_MAX || (impressionCounts[placement] ?: 0) < bean.adCount
    }

    /** The strategy from Remote Config "AdStrategy", or the built-in one when that is empty. */
    @Suppress("UNCHECKED_CAST")
    suspend fun getAdStrategy(): HashMap<String, AdStrategyBean> = withContext(
        Dispatchers.IO,
        AdStrategyFetcher(this, null) as suspend CoroutineScope.() -> HashMap<String, AdStrategyBean>
    )

    companion object {
        private val INSTANCE = AdStrategy()

        @JvmStatic
        fun instance(): AdStrategy = INSTANCE
    }
}
