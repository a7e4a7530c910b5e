package com.sysalor.ad

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.ads.AdExtKt2
import com.sysalor.ad.adbase.AdContentView
import com.sysalor.ad.adbase.AdPlacement
import com.sysalor.ad.adbase.AdResult
import com.sysalor.ad.adbase.interfaces.AdListener
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import java.lang.ref.WeakReference

/**
 * 广告入口：页面通过它判断广告位、加载、展示和释放广告
 */
object AdLoad {
    private val api = Api()
    private var activityRef: WeakReference<Activity>? = null

    /** The activity full-screen ads are shown on; set by [register]. */
    val activity: Activity?
        get() = activityRef?.get()

    val context: Context
        get() = AdConfigure.instance.context.applicationContext

    fun register(activity: Activity) {
        activityRef = WeakReference(activity)
    }

    /** The placement has ad beans, ads are switched on and the strategy knows the placement. */
    fun isConfigured(placement: String): Boolean {
        return AdConfigure.instance.openAd &&
            AdConfigure.instance.adStrategy?.isConfigured(placement) != false &&
            !AdPlacement.getAdBeans(placement).isNullOrEmpty()
    }

    fun isAvailable(placement: String): Boolean {
        return AdConfigure.instance.adStrategy?.isAvailable(placement) ?: true
    }

    /**
     * Loads one placement; a cached ad is served first unless [skipCache] (the cache's own loads).
     * Every outcome, success or not, reaches [adListener].
     */
    fun load(
        context: Context? = null,
        placement: String,
        skipCache: Boolean = false,
        adListener: (AdResult) -> Unit
    ) {
        val cached = if (skipCache) null else AdManager.instance.getCache(placement)
        if (cached != null) {
            adListener(cached)
            return
        }
        api.load(context ?: activity ?: this.context, arrayOf(placement), adListener)
    }

    suspend fun loadAd(
        context: Context = this.context,
        adPlacementId: String,
        skipCache: Boolean = false
    ): Flow<AdResult> {
        val cached = if (skipCache) null else AdManager.instance.getCache(adPlacementId)
        if (cached != null) {
            return flowOf(cached)
        }
        return api.loadAd(context, arrayOf(adPlacementId))
    }

    suspend fun loadAd(vararg adPlacementIds: String): Flow<AdResult> {
        return api.loadAd(activity ?: context, arrayOf(*adPlacementIds))
    }

    fun destroy(successResult: AdResult.SuccessAdResult) = api.destroy(successResult)

    fun pause(successResult: AdResult.SuccessAdResult) = api.pause(successResult)

    fun resume(successResult: AdResult.SuccessAdResult) = api.resume(successResult)

    fun showInterstitialAd(activity: Activity, successResult: AdResult.SuccessAdResult, adListener: AdListener) =
        api.showInterstitialAd(activity, successResult, adListener)

    fun showRewardedInterstitialAd(activity: Activity, successResult: AdResult.SuccessAdResult, adListener: AdListener) =
        api.showRewardedInterstitialAd(activity, successResult, adListener)

    fun showRewardedVideo(activity: Activity, successResult: AdResult.SuccessAdResult, adListener: AdListener) =
        api.showRewardedVideo(activity, successResult, adListener)

    fun showSplash(activity: Activity, group: ViewGroup?, successResult: AdResult.SuccessAdResult, adListener: AdListener) =
        api.showSplash(activity, group, successResult, adListener)

    /**
     * The view of a loaded banner or native ad (an empty view when none can be built). The ad is
     * recorded for the activity that shows it, whose lifecycle then pauses, resumes and destroys it.
     */
    fun getAdView(successResult: AdResult.SuccessAdResult, contentView: AdContentView): View {
        val host = contentView.contentView?.context as? Activity ?: activity
        host?.let { AdExtKt2.adCache[it.javaClass.name] = WeakReference(successResult) }
        return api.getAdView(successResult, contentView) ?: View(contentView.contentView?.context ?: context)
    }

    /** Puts the ad view into the container, in place of whatever the container held. */
    fun addAdView(container: ViewGroup?, adView: View?) {
        if (container == null || adView == null) return
        (adView.parent as? ViewGroup)?.removeView(adView)
        container.removeAllViews()
        container.addView(adView)
        container.visibility = View.VISIBLE
    }
}
