/*
 * Preloads the ad configuration by running AdConfigManager's loadConfig on Dispatchers.IO,
 * suspending the caller until it returns.
 */
package app.startup

import config.AdConfigManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MainPreloadJob {
    suspend fun run() {
        // 在 IO 线程加载广告配置
        AdConfigManager.getInstance().also { mgr ->
            withContext(Dispatchers.IO) { mgr.loadConfig() }
        }
    }
}
