package app.ads

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import app.startup.PlayAdListener
import com.obsavel.videodownload.mvp.ui.activity.MainActivity
import com.sysalor.ad.adbase.AdBroadcastReceiver
import com.sysalor.ad.adbase.IdleTaskExecutor
import com.sysalor.ad.adbase.interfaces.AdBroadcast
import events.AdEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.view.View
import android.view.ViewGroup
import com.tiktok.videodownload.videodownloaderfortiktok.R
import java.time.Duration

/** The ads at play, for parses and on exit, with the stand-in SDK that never fills. */
@RunWith(RobolectricTestRunner::class)
class AdFlowsTest {
    private val app = RuntimeEnvironment.getApplication()
    val events = ArrayList<Int>()

    @Subscribe
    fun onAdEvent(event: AdEvent) {
        events.add(event.type)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
    }

    @Test
    fun playGoesOnWithoutInterstitial() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // nothing cached: the caller opens the player itself
        assertFalse(AdInterstitialHelper.showInterstitial(activity, arrayListOf<Any>(), null, null, 0))

        // a queued interstitial whose ad is gone by then closes at once, and the cached player opens (1001)
        EventBus.getDefault().register(this)
        AdBroadcastReceiver.registerAdReceiver(activity, "play_ad_interstitial").addAdListener(PlayAdListener)
        IdleTaskExecutor.INSTANCE.executeWhenIdle(ShowInterstitialTask("video_play_interstitial"))
        runMain { events.isNotEmpty() }
        assertEquals(listOf(1001), events)
    }

    @Test
    fun rewardedVideoGrantsParses() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val prefs = main.getSharedPreferences("video_download_info", Context.MODE_PRIVATE)
        prefs.edit().putInt("reward_times", 1).commit()
        EventBus.getDefault().register(this)

        // no video to show: the check closes without a reward
        IdleTaskExecutor.INSTANCE.executeWhenIdle(RewardedVideoCheck())
        runMain { false }
        assertEquals(1, prefs.getInt("reward_times", 0))

        // a watched video (the SDK's reward) grants two parses on the main screen
        AdBroadcast("reward_video").onAdRewarded()
        runMain { events.contains(1003) }
        assertTrue(events.contains(1003))
        assertEquals(3, prefs.getInt("reward_times", 0))
    }

    @Test
    fun exitDialogOpensWithoutItsNativeAd() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.onBackPressed()
        runMain { false }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // no fill: the ad slot stays empty and the dialog's exit button works on
        assertEquals(0, dialog.findViewById<ViewGroup>(R.id.rlExitAd).childCount)
        assertTrue(dialog.findViewById<View>(R.id.tvExit).hasOnClickListeners())
    }

    private fun runMain(done: () -> Boolean) {
        var t = 0
        while (t++ < 20 && !done()) {
            // idle handlers (IdleTaskExecutor) run once a message has been handled
            Handler(Looper.getMainLooper()).post {}
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }
}
