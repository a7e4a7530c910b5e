/*
 * Checks two start-up paths of the ad code under Robolectric. MobileAdsInitializer's body is run
 * directly and must leave a sticky ADS_SDK_INIT_SUCCESS MyEvent on the default EventBus.
 * ShuffleAdsConfigLoader is pointed at a BackendServer that serves stub files. The test registers
 * itself on EventBus, records each event tag, polls until tag 10031 arrives, and then checks what
 * the loader saved in the "video_download_info" preferences. tearDown undoes the shared state each
 * test touches: the subscription, the sticky event, the server and ApiClient.baseUrl.
 */
package app.ads3

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.ads2.ShuffleAdFlags
import app.network.ApiClient
import app.repository.ShuffleAdsConfigLoader
import backendserver.BackendServer
import com.obsavel.maincomponent.event.MyEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.nio.file.Files
import java.nio.file.Paths
import java.time.Duration

/** The ad SDKs' start and the ad ratio from the backend that the main screen asks for once they are up. */
@RunWith(RobolectricTestRunner::class)
class AdSdkStartTest {
    private val app = RuntimeEnvironment.getApplication()
    private val events = ArrayList<Int>()
    private var server: BackendServer? = null
    /**
     * Read once at construction, before any test changes it, so tearDown can put the default
     * address back for later tests.
     */
    private val defaultBaseUrl = ApiClient.baseUrl

    @Subscribe
    fun onEvent(event: MyEvent) {
        events.add(event.tag)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        EventBus.getDefault().removeStickyEvent(MyEvent::class.java)
        server?.stop()
        ApiClient.baseUrl = defaultBaseUrl
    }

    @Test
    fun sdkStartPostsStickyInitEvent() {
        // invokeSuspend is given Unit as the resumed value; idling the main looper afterwards runs
        // whatever the body posted there.
        MobileAdsInitializer(app, null).invokeSuspend(Unit)
        shadowOf(Looper.getMainLooper()).idle()
        // sticky: the main screen, registering later, still gets it
        assertEquals(MyEvent.ADS_SDK_INIT_SUCCESS, EventBus.getDefault().getStickyEvent(MyEvent::class.java)?.tag)
    }

    @Test
    fun shuffleRatioComesFromTheBackend() {
        val folder = Paths.get("stubs/server/backendserver/files")
        // Port 0 lets the system pick a free port, and baseUrl() reports the address actually
        // bound.
        server = BackendServer(0, folder).also { it.start() }
        ApiClient.baseUrl = server!!.baseUrl()
        EventBus.getDefault().register(this)
        ShuffleAdFlags.flag = false

        ShuffleAdsConfigLoader(app, Handler(Looper.getMainLooper()), null).invokeSuspend(Unit)
        var t = 0
        // Each round advances looper time by 50 ms and also sleeps 50 ms of real time, so work off
        // the main thread can finish; 100 rounds allow about 5 s.
        while (t++ < 100 && !events.contains(10031)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
        assertTrue(events.contains(10031))
        val saved = app.getSharedPreferences("video_download_info", Context.MODE_PRIVATE).getString("appAdChannel", null)
        // The saved channel string must equal shuffle.json as the stub server holds it, ignoring
        // surrounding whitespace.
        assertEquals(String(Files.readAllBytes(folder.resolve("shuffle.json"))).trim(), saved?.trim())
        // the day's parse quota is set up with it
        assertTrue(app.getSharedPreferences("video_download_info", Context.MODE_PRIVATE).getInt("reward_times", 0) >= 2)
    }
}
