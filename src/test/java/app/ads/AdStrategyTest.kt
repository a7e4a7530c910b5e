package app.ads

import android.os.Handler
import android.os.Looper
import app.ads3.AdShowListener
import com.sysalor.ad.AdLoad
import com.sysalor.ad.adbase.bean.AdBean
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The placement rules: which placements are configured, and how many impressions each may show. */
@RunWith(RobolectricTestRunner::class)
class AdStrategyTest {

    @After
    fun tearDown() {
        AdStrategy.instance().impressionCounts.clear()
    }

    @Test
    fun strategyDecidesPlacements() {
        val strategy = AdStrategy()
        strategy.setAdStrategy("""{"main_native":{"Adrandom":0,"AdCount":0},"tab_interstitial":{"Adrandom":0,"AdCount":2}}""")
        assertTrue(strategy.isConfigured("main_native"))
        assertFalse(strategy.isConfigured("open_interstitial"))
        // AdCount 0 sets no limit; a placement the strategy doesn't name isn't limited either
        strategy.impressionCounts["main_native"] = 50
        assertTrue(strategy.isAvailable("main_native"))
        assertTrue(strategy.isAvailable("open_interstitial"))
        strategy.impressionCounts["tab_interstitial"] = 1
        assertTrue(strategy.isAvailable("tab_interstitial"))
        strategy.impressionCounts["tab_interstitial"] = 2
        assertFalse(strategy.isAvailable("tab_interstitial"))

        // with nothing from Remote Config, the built-in strategy names every placement
        val fetched = runBlocking { strategy.getAdStrategy() }
        assertEquals(11, fetched.size)
        assertEquals(3, fetched["tab_interstitial"]?.adCount)
        // a placement needs ad units as well as a strategy entry
        assertFalse(AdLoad.isConfigured("no_such_placement"))
    }

    @Test
    fun shownAdsCountTowardTheLimit() {
        // the app's strategy: tab_interstitial may show 3 times a run
        assertTrue(AdLoad.isAvailable("tab_interstitial"))
        // one show after another, as a run shows them; each is counted once its preload is done
        repeat(3) { shown ->
            AdShowListener.INSTANCE.invoke(AdBean("interstitial", "tab_interstitial", ""))
            var t = 0
            while (t++ < 500 && AdStrategy.instance().impressionCounts["tab_interstitial"] != shown + 1) {
                Handler(Looper.getMainLooper()).post {}
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(10)
            }
        }
        assertFalse(AdLoad.isAvailable("tab_interstitial"))
        assertTrue(AdLoad.isConfigured("tab_interstitial"))
    }
}
