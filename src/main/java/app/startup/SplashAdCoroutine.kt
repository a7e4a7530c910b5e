/*
 * Decides whether to show the splash interstitial for the "open_interstitial" slot and reports the
 * outcome through an AdBroadcast named "splash". run checks the configuration off the main thread,
 * then loads under a time limit, and shows the ad only when a success result arrives and the weak
 * activity reference still resolves. Every branch ends in exactly one call, either
 * showInterstitialAd or onAdClose.
 */
package app.startup

import com.sysalor.ad.AdLoad
import com.sysalor.ad.adbase.AdResult
import com.sysalor.ad.adbase.bean.AdBean
import com.sysalor.ad.adbase.interfaces.AdBroadcast
import com.obsavel.videodownload.mvp.ui.activity.SplashActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import java.lang.ref.WeakReference

/**
 * 使用协程版 Splash 广告“配置判定 + 加载 + 展示 + 超时兜底”逻辑。
 */
class SplashAdCoroutine(
    private val activityRef: WeakReference<SplashActivity>?,
    private val activity: SplashActivity,
) {
    private object SplashAdConfiguredCheck {
        fun check(): Boolean {
            return AdLoad.isConfigured("open_interstitial")
        }
    }

    /**
     * Holds the strong activity only to reach its applicationContext for the load.
     */
    private class SplashAdLoader(private val activity: SplashActivity) {
        /**
         * 加载开屏插屏广告。
         */
        suspend fun load(): AdResult? {
            // Only the first emitted result is taken, and collection stops after it. The loader's
            // flow ends empty when the timeout cancels it, which then reads as no ad.
            return AdLoad.loadAd(
                activity.applicationContext,
                "open_interstitial"
            ).firstOrNull()
        }
    }

    suspend fun run() {
        val adBroadcast = AdBroadcast("splash")
        val adData =
            AdBean("interstitial", "open_interstitial", "")

        // 没有开屏广告位 直接跳过
        if (!withContext(Dispatchers.IO) {
                SplashAdConfiguredCheck.check()
            }
        ) {
            adBroadcast.onAdClose(adData)
            return
        }

        // 6 秒超时：超时返回 null，按关闭广告处理。
        val adResult: AdResult? = withTimeoutOrNull(5 * 1000L + 1000L) {
            SplashAdLoader(activity = activity).load()
        }

        // Loading uses the strong activity, but showing uses the weak one, so a null activityRef
        // or a collected activity turns even a loaded ad into a close.
        val currentActivity = activityRef?.get()
        if (adResult == null || currentActivity == null) {
            adBroadcast.onAdClose(adData)
            return
        }

        // Any non-success AdResult subtype closes, the same as a timeout.
        if (adResult is AdResult.SuccessAdResult) {
            AdLoad.showInterstitialAd(currentActivity, adResult, adBroadcast)
        } else {
            adBroadcast.onAdClose(adData)
        }
    }
}
