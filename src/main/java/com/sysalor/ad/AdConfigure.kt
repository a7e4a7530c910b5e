/*
 * Holds process-wide ad settings and forwards configuration JSON to AdPlacement, the strategy and
 * AdManager. Callers use the lazy singleton and must call init first, because reading context
 * before then throws. init stores the collaborators and flags and builds the global listener. It
 * then applies any placement JSON. If strategy JSON is given, init derives a default ad config
 * from it before passing the strategy JSON itself to the strategy.
 */
package com.sysalor.ad

import android.content.Context
import com.sysalor.ad.adbase.AdPlacement
import com.sysalor.ad.adbase.interfaces.AdResource
import com.sysalor.ad.adbase.interfaces.AdStrategy
import com.sysalor.ad.adbase.interfaces.NormalAdListener
import com.sysalor.ad.util.adLog
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.lang.reflect.InvocationTargetException

class AdConfigure {

    lateinit var context: Context
        private set

    private var adResource: AdResource? = null
    var adStrategy: AdStrategy? = null
        private set
    var onGlobalListener: NormalAdListener? = null
    var isDebug = false
        private set
    var isLog = false
        private set
    var openAd = true
        private set
    var timeout = 3000L

    fun init(
        context: Context,
        adResource: AdResource,
        strategy: AdStrategy,
        debug: Boolean = false,
        log: Boolean = false,
        timeout: Long = 3000L,
        placementJson: String = "",
        strategyJson: String = "",
        globalListener: NormalAdListener.() -> Unit
    ) {
        this.context = context
        this.adResource = adResource
        this.adStrategy = strategy
        this.isDebug = debug
        this.isLog = log
        this.timeout = timeout
        // The builder lambda runs once, against a fresh NormalAdListener; to change the listener
        // later, assign onGlobalListener directly.
        this.onGlobalListener = NormalAdListener().apply(globalListener)

        if (placementJson.isNotEmpty()) {
            setAdPlacement(placementJson)
        }
        if (strategyJson.isNotEmpty()) {
            // Malformed strategyJson throws JSONException here, uncaught, so init stops after the
            // fields and placement are already set.
            val oldAdResource = JSONObject(strategyJson)

            // Build a default ad config with one entry per strategy key, using the strategy's type
            val result = JSONObject()
            oldAdResource.keys().forEach {
                // Each strategy value must be an object or getJSONObject throws; a missing "type"
                // defaults to "admob". Example: {"splash":{"type":"max"}} becomes
                // {"splash":[{"bl":100,"des":"","name":"max","type":"1"}]}.
                val name = oldAdResource.getJSONObject(it).optString("type", "admob")
                val array = JSONArray()
                val resource = JSONObject()
                resource.put("bl", 100)
                resource.put("des", "")
                resource.put("name", name)
                resource.put("type", "1")
                array.put(resource)
                result.put(it, array)
            }
            result.toString().let {
                setAdConfig(it)
            }

            setAdStrategy(strategyJson)
        }

        adLog(TAG, "初始化广告模块")
    }

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun addTestDevicesId(context: Context, assetsPath: String) {
        Utils.addTestDevicesId(context, assetsPath)
    }

    fun clearAdConfig() {
        AdPlacement.clearAdConfig(true)
    }

    fun openAd(open: Boolean) {
        openAd = open
    }

    fun setAdConfig(configJson: String) {
        AdPlacement.setAdConfig(configJson)
    }

    fun setAdPlacement(configJson: String) {
        AdPlacement.setPlacement(configJson)
    }

    @Throws(JSONException::class)
    fun setAdStrategy(strategyJson: String) {
        // Before init, adStrategy is null and this call does nothing.
        adStrategy?.setAdStrategy(strategyJson)
    }

    fun setAssetPlacement(assetsPath: String) {
        AdPlacement.setAssetPlacement(assetsPath)
    }

    fun setCacheMaxSize(placementId: String, size: Int) {
        AdManager.instance.setCacheMaxSize(placementId, size)
    }

    fun updateLanguage() {
        // Before init, adResource is null and this call does nothing.
        adResource?.updateLanguage()
    }

    companion object {
        const val TAG = "广告"
        /**
         * Kotlin's lazy is synchronized by default, so all threads share one instance.
         */
        val instance by lazy { AdConfigure() }
    }
}
