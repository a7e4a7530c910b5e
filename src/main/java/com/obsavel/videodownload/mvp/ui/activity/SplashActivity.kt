/*
 * Runs the launch screen: it animates a loading tip, keeps any text shared through a SEND intent,
 * and then opens either the language picker or MainActivity. onCreate picks how long to wait. With
 * no network it waits a short fixed time. With the "open_interstitial" ad configured it hands
 * control to SplashAdCoroutine. Otherwise it waits 2000 ms. goNext then reads the
 * "show_splash_launcher" preference to choose the next screen. The main-looper handler and
 * dotCount hold the dot animation state, which onDestroy stops along with the result launcher.
 */
package com.obsavel.videodownload.mvp.ui.activity

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.inputmethod.CallbackDispatcher
import androidx.lifecycle.lifecycleScope
import app.ads.preload
import app.ads3.MobileAdsInitializer
import app.language.LanguageServiceHolder
import app.media.MediaUtils
import app.startup.SplashAdCoroutine
import app.startup.SplashAdListener
import com.sysalor.ad.AdLoad
import com.sysalor.ad.adbase.AdBroadcastReceiver
import com.tiktok.videodownload.videodownloaderfortiktok.R
import com.obsavel.videodownload.mvvm.ui.activity.LanguageActivity
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashActivity : BaseActivity() {
    companion object {
        /**
         * Passed as the second argument to CallbackDispatcher in the activity-result callback.
         */
        const val INITIAL_VALUE = 0
    }

    /**
     * Set in onCreate and cleared in onDestroy, so a launch through ?. after destroy does nothing.
     */
    private var activityLauncher: ActivityResultLauncher<Intent>? = null
    private var tipsView: TextView? = null
    private var handler: Handler? = null
    private val TAG = "SplashActivity"
    /**
     * Stays an empty string unless an ACTION_SEND intent with a type arrives, in which case it
     * holds EXTRA_TEXT, possibly null.
     */
    private var sharedText: String? = ""
    private val dotsMessageWhat = 100
    /**
     * Cycles 1, 2, 3 and matches the number of dots shown after the tip text.
     */
    private var dotCount = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When other activities already sit below this one in its task and the start came from the
        // launcher, the splash closes at once instead of running a second time.
        if (!isTaskRoot) {
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == intent.action) {
                finish()
                return
            }
        }

        setContentView(R.layout.activity_splash)

        // Animates the trailing dots of the tips text (1 to 3 dots)
        handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                if (msg.what == dotsMessageWhat) {
                    // Example: 3 becomes 4, which resets to 1, so the text goes ".", "..", "...",
                    // "." again.
                    dotCount++
                    if (dotCount > 3) {
                        dotCount = 1
                    }
                    var tipStr = getString(R.string.lp1603)
                    tipStr += List(dotCount) { "." }.joinToString(separator = "")
                    tipsView?.text = tipStr

                    // The message re-posts itself every 400 ms, so the loop only stops when
                    // onDestroy removes it.
                    handler?.sendEmptyMessageDelayed(dotsMessageWhat, 400)
                }
            }
        }
        tipsView = findViewById(R.id.tv_splash_tips)
        // Starts with one dot to match the initial dotCount of 1.
        tipsView?.text = getString(R.string.lp1603) + "."
        handler?.sendEmptyMessageDelayed(dotsMessageWhat, 400)
        // Must be registered in onCreate, before the activity is started. Returning from
        // LanguageActivity with a chosen language goes on to the main screen.
        activityLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) { CallbackDispatcher(this, INITIAL_VALUE).onActivityResult(it) }
        if (Intent.ACTION_SEND == intent.action && intent.type != null) {
            sharedText = intent.getStringExtra(Intent.EXTRA_TEXT)
        }
        val connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.getActiveNetworkInfo()
        // Offline start skips all ads and waits about 1000 ms in total: 500 ms posted here, then
        // 500 ms inside goNext.
        if (!(networkInfo != null && networkInfo.isAvailable)) {
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({ this.goNext(500) }, 500)
            return
        }

        if (AdLoad.isConfigured("open_interstitial")) {
            // If wrapping throws, a null reference is passed on to SplashAdCoroutine.
            val ref = try {
                WeakReference(this@SplashActivity)
            } catch (ignored: Throwable) { null }
            lifecycleScope.launch {
                SplashAdCoroutine(ref, this@SplashActivity).run()
            }
        } else {
            goNext(2000)
        }

        // Reached only when a network is available, because the offline branch returns early; the
        // same holds for the receiver and init.
        LanguageServiceHolder.instance.applyLanguage(this)
        AdBroadcastReceiver.registerAdReceiver(this, "splash")
            ?.addAdListener(SplashAdListener(this))

        init()
    }

    /**
     * i is the delay in milliseconds before the next screen is chosen.
     */
    fun goNext(i: Long) {
        MediaUtils.debugLog("=====520 SplashActivity: " + sharedText)
        // The delay runs on IO and the follow-up on Main; both are in lifecycleScope, so they are
        // cancelled if the activity is destroyed while waiting.
        lifecycleScope.launch(Dispatchers.IO) {
            delay(i)
            lifecycleScope.launch(Dispatchers.Main) {
                // Defaults to true when the key is missing or the read throws, so the language
                // picker is shown in those cases.
                val show_splash_launcher: Boolean =
                    try {
                        this@SplashActivity?.getSharedPreferences(
                            "video_download_info",
                            MODE_PRIVATE,
                        )?.getBoolean("show_splash_launcher", true) ?: true
                    } catch (e: Exception) {
                        MediaUtils.debugLog(e.toString())
                        true
                    }

                // This branch does not finish; the launcher result callback goes on once a language is chosen.
                if (show_splash_launcher) {
                    try {
                        activityLauncher?.launch(
                            Intent(
                                this@SplashActivity,
                                LanguageActivity::class.java,
                            ),
                        )
                    } catch (e: Exception) {
                        MediaUtils.debugLog("=====$e")
                    }
                } else {
                    // All three extras must be present; otherwise MainActivity gets nulls and any
                    // partial click data is dropped.
                    if (intent.hasExtra("clickType") && intent.hasExtra("clickValue") && intent.hasExtra(
                            "h5Url",
                        )
                    ) {
                        try {
                            val clickType = intent.getStringExtra("clickType")
                            val clickValue = intent.getStringExtra("clickValue")
                            val h5Url = intent.getStringExtra("h5Url")
                            MainActivity.launch(
                                this@SplashActivity,
                                sharedText,
                                clickType,
                                clickValue,
                                h5Url,
                            )
                        } catch (e: Exception) {
                            MediaUtils.debugLog(e.toString())
                        }
                    } else {
                        MainActivity.launch(this@SplashActivity, sharedText, null, null, null)
                    }
                    // Runs even if MainActivity.launch threw, so the splash never stays behind
                    // main.
                    finish()
                }
            }
        }
    }

    override fun onDestroy() {
        handler?.removeMessages(dotsMessageWhat)
        activityLauncher?.unregister()
        activityLauncher = null
        super.onDestroy()
    }

    private fun init() {
        lifecycleScope.launch {
            // The application context outlives this activity, which suits work launched in
            // GlobalScope.
            val mobileAdsInitializer = applicationContext
            // GlobalScope keeps ad initialization going after the splash's lifecycleScope is
            // cancelled.
            GlobalScope.launch { MobileAdsInitializer(mobileAdsInitializer, null).invokeSuspend(Unit) }
            // Preload configured ads
            if (AdLoad.isConfigured("language_ad_native")) preload("language_ad_native")
            if (AdLoad.isConfigured("open_interstitial")) preload("open_interstitial")
        }
    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    override fun onResume() {
        super.onResume()
    }

}
