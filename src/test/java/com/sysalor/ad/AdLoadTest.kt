package com.sysalor.ad

import android.os.Handler
import android.os.Looper
import com.sysalor.ad.adbase.AdResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Loads through the framework with the stand-in SDK, whose every request ends in no fill. */
@RunWith(RobolectricTestRunner::class)
class AdLoadTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        AdConfigure.instance.openAd(true)
    }

    @Test
    fun failedLoadReachesTheCaller() {
        val results = ArrayList<AdResult>()
        AdLoad.load(app, "main_native") { results.add(it) }
        // the suspend form, collected as a screen's lifecycleScope does (Main.immediate), retry included
        val scope = CoroutineScope(Dispatchers.Main.immediate)
        scope.launch { results.add(AdLoad.loadAd(app, "open_interstitial").first()) }
        runMain(3000) { results.size == 2 }
        scope.cancel()

        assertEquals(2, results.size)
        results.forEach { assertTrue(it.toString(), it is AdResult.FailAdResult) }
        assertEquals(setOf("main_native", "open_interstitial"), results.map { it.adBean.placement }.toSet())
    }

    @Test
    fun preloadWithNoFillLeavesNothingToShow() {
        assertTrue(AdLoad.isConfigured("tab_interstitial"))
        AdManager.instance.preload("tab_interstitial")
        runMain(2000) { false }
        assertFalse(AdManager.instance.hasCache("tab_interstitial"))
        // a screen asks this before it shows an interstitial
        assertFalse(AdManager.instance.isConfigured("tab_interstitial"))
    }

    @Test
    fun switchedOffAdsAnswerAtOnce() {
        AdConfigure.instance.openAd(false)
        var result: AdResult? = null
        AdLoad.load(app, "main_native") { result = it }
        assertTrue(result is AdResult.EmptyAdResult)
        assertFalse(AdLoad.isConfigured("main_native"))
    }

    /** Runs the main looper (and its idle handlers) for up to ms of app time, until done. */
    private fun runMain(ms: Long, done: () -> Boolean) {
        var t = 0L
        while (t < ms && !done()) {
            Handler(Looper.getMainLooper()).post {}
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
            t += 100
        }
    }
}
