package com.obsavel.videodownload.mvp.ui.activity

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.obsavel.videodownload.mvvm.ui.activity.LanguageActivity
import com.sysalor.ad.AdConfigure
import com.sysalor.ad.AdLoad
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The splash goes on to the next screen whether the open ad is configured (it never fills) or not. */
@RunWith(RobolectricTestRunner::class)
class SplashAdTest {

    @After
    fun tearDown() {
        AdConfigure.instance.openAd(true)
    }

    @Test
    fun splashMovesOnWithOpenAdConfigured() {
        assertTrue(AdLoad.isConfigured("open_interstitial"))
        val (next, ms) = nextScreen(true)
        assertEquals(LanguageActivity::class.java.name, next)
        // the no-fill answer moves it on, not the 6 s load timeout
        assertTrue("after $ms ms", ms < 6000)
    }

    @Test
    fun splashMovesOnWithoutOpenAd() {
        AdConfigure.instance.openAd(false)
        assertEquals(MainActivity::class.java.name, nextScreen(false).first)
    }

    /** Starts the splash and runs the app for up to 8 s of app time; the screen it starts next, and when. */
    private fun nextScreen(chooseLanguage: Boolean): Pair<String?, Long> {
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("video_download_info", Context.MODE_PRIVATE).edit()
            .putBoolean("show_splash_launcher", chooseLanguage).commit()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val looper = shadowOf(Looper.getMainLooper())
        for (step in 1..80) {
            // idle handlers (the ad SDK's deferred calls) run once a message has been handled
            Handler(Looper.getMainLooper()).post {}
            looper.idleFor(Duration.ofMillis(100))
            // the splash's own waits run on a background dispatcher, in real time
            Thread.sleep(40)
            val next = shadowOf(splash).peekNextStartedActivity()
            if (next != null) return Pair(next.component?.className, step * 100L)
        }
        return Pair(null, 8000L)
    }
}
