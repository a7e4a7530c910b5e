package app.ads

import com.sysalor.ad.AdLoad
import com.sysalor.ad.AdManager
import com.sysalor.ad.adbase.bean.AdBean
import com.sysalor.ad.adbase.interfaces.AdBroadcast

/**
 * Shows the cached interstitial of a placement on the registered activity; its events go out as
 * broadcasts under the placement's tag. With no ad or activity, a close is broadcast at once.
 */
class ShowInterstitialTask(private val placement: String) : () -> Unit {
    override fun invoke() {
        val broadcast = AdBroadcast(
            when (placement) {
                "video_play_interstitial" -> "play_ad_interstitial"
                "download_finish_interstitial" -> "download_ad_interstitial"
                else -> placement
            }
        )
        val activity = AdLoad.activity
        val result = AdManager.instance.getCache(placement)
        if (activity != null && result != null) {
            AdLoad.showInterstitialAd(activity, result, broadcast)
        } else {
            broadcast.onAdClose(AdBean("interstitial", placement, ""))
        }
    }
}
