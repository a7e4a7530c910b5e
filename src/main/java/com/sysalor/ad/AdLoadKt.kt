/*
 * Loads ads through AdLoad.loadAd and hands each emitted AdResult to a caller's callback on the
 * main thread. Each load call starts its own collector in a shared scope, and destroying the
 * observed lifecycle cancels every collector at once.
 */
package com.sysalor.ad

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.sysalor.ad.adbase.AdResult
import com.sysalor.ad.util.adLogE
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class AdLoadKt : LifecycleObserver {
    /**
     * SupervisorJob keeps one failed load from cancelling the other loads in this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    fun load(
        vararg adPlacementIds: String,
        callback: (AdResult) -> Unit
    ) {
        scope.launch {
            // The spread operator passes the received array on as the vararg.
            AdLoad.loadAd(adPlacementIds = *adPlacementIds).collect { result ->
                // Results arriving after the scope is cancelled are dropped
                if (isActive) {
                    callback(result)
                }
            }
        }
    }

    fun load(
        adPlacementId: String,
        callback: (AdResult) -> Unit
    ) {
        scope.launch {
            AdLoad.loadAd(adPlacementId = adPlacementId).collect { result ->
                if (isActive) {
                    callback(result)
                }
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        adLogE("广告", "AdLoadKt onDestroy")
        // Once cancelled, the scope cannot be reused, so later load calls never run their
        // collectors.
        scope.cancel()
    }
}
