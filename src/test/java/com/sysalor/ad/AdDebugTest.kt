package com.sysalor.ad

import android.os.Handler
import android.os.Looper
import com.sysalor.ad.adbase.AdResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdDebugTest {
    @Test
    fun debug() {
        val app = RuntimeEnvironment.getApplication()
        var r1: Any? = "none"
        var r2: Any? = "none"
        MainScope().launch {
            try {
                println("DBG v1 configured=" + withContext(Dispatchers.IO) { AdLoad.isConfigured("open_interstitial") })
                r1 = withTimeoutOrNull(6000) { AdLoad.loadAd(app, "open_interstitial").onEach { println("DBG v1 each $it") }.first() }
            } catch (e: Throwable) { r1 = e }
        }
        MainScope().launch {
            try {
                r2 = AdLoad.loadAd(app, "open_interstitial").first()
            } catch (e: Throwable) { r2 = e }
        }
        repeat(80) {
            Handler(Looper.getMainLooper()).post {}
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
            println("DBG it=$it r1=$r1 r2=$r2")
        }
    }
}
