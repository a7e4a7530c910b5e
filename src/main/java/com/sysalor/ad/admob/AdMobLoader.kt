/*
 * Connects the shared ad interfaces to the Google Mobile Ads SDK. An AdBean's adType string picks
 * which request object loads it, and the SDK object held in a SuccessAdResult picks how the ad is
 * shown, paused, resumed or destroyed. Loading goes through the inherited loadByStrategy, either
 * as a cold Flow over a list of beans or through callbacks for a single bean. Each show method
 * installs a FullScreenContentCallback and a paid-event listener before calling show. That
 * callback sends each event to the caller's AdListener first and then to the global listener from
 * AdConfigure. destroy clears the listeners that the show methods set.
 */
package com.sysalor.ad.admob

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.privacysandbox.ads.adservices.java.internal.AdCallbackDispatcher
import com.sysalor.ad.AdConfigure
import com.sysalor.ad.ad.requestAd.AdRequest
import com.sysalor.ad.ad.requestAd.EmptyAd
import com.sysalor.ad.adbase.AdContentView
import com.sysalor.ad.adbase.AdResult
import com.sysalor.ad.adbase.bean.AdBean
import com.sysalor.ad.adbase.interfaces.AdListener
import com.sysalor.ad.adbase.interfaces.AdLoadCallBack
import com.sysalor.ad.adbase.interfaces.AdLoadCallBackImpl
import com.sysalor.ad.adbase.interfaces.AdLoader
import com.sysalor.ad.adbase.interfaces.NormalAdListener
import com.sysalor.ad.admob.requestAd.AdMobBanner
import com.sysalor.ad.admob.requestAd.AdMobInterstitial
import com.sysalor.ad.admob.requestAd.AdMobNative
import com.sysalor.ad.admob.requestAd.AdMobRewardedVideo
import com.sysalor.ad.admob.requestAd.AdmobAdListener
import com.sysalor.ad.admob.requestAd.AdmobRewardedInterstitial
import com.sysalor.ad.admob.requestAd.AdmobSplash
import com.sysalor.ad.admob.requestView.AdmobBannerView
import com.sysalor.ad.admob.requestView.AdmobNativeView
import com.sysalor.ad.exception.AdLoadFailException
import com.sysalor.ad.util.adLog
import com.sysalor.ad.util.adLogE
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.isActive

/**
 * Holds no state of its own. Every method works from its arguments and from the global listener,
 * which is read at call time, so one instance can serve many ads at once.
 */
class AdMobLoader : AdLoader {

    /**
     * Only "banner" and "native" results produce a view. Any other adType returns null and
     * notifies nobody. For the two view types, the global listener and then the content view's
     * listener get onAdShow before the view is built, so both have fired even if the view helper
     * returns null.
     */
    override fun getAdView(
        adResult: AdResult.SuccessAdResult,
        adView: AdContentView
    ): View? {
        return when (adResult.adBean.adType) {
            "banner" -> {
                getGlobalListener()?.onAdShow(adResult.adBean)
                adView.adListener?.onAdShow(adResult.adBean)
                AdmobBannerView().getAdView(adResult, adView)
            }
            "native" -> {
                getGlobalListener()?.onAdShow(adResult.adBean)
                adView.adListener?.onAdShow(adResult.adBean)
                AdmobNativeView().getAdView(adResult, adView)
            }
            else -> {
                null
            }
        }
    }

    /**
     * 调用方需要检查每个AdResult
     */
    override suspend fun load(
        context: Context,
        list: List<AdBean>
    ): Flow<AdResult> {
        // The flow is cold, so every collection starts the loads again. Beans are loaded one after
        // another in list order, and each load finishes before the next one starts. Failed or
        // non-success results are skipped rather than emitted; when none succeeded, one failed
        // result is emitted at the end, and none for an empty list.
        return flow {
            // Set once any success has been emitted. It decides whether the trailing failure
            // result is sent.
            var emitted = false
            list.forEach { adBean ->
                try {
                    // Matching is exact and case-sensitive, so "Banner" or "reward" fall to
                    // EmptyAd. Note that "rewardedInterstitial" is camel case while
                    // "rewardedvideo" is all lower case; a bean must use these exact spellings.
                    val adRequest = when (adBean.adType) {
                        "banner" -> {
                            AdMobBanner()
                        }
                        "native" -> {
                            AdMobNative()
                        }
                        "interstitial" -> {
                            AdMobInterstitial()
                        }
                        "rewardedInterstitial" -> {
                            AdmobRewardedInterstitial()
                        }
                        "rewardedvideo" -> {
                            AdMobRewardedVideo()
                        }
                        "splash" -> {
                            AdmobSplash()
                        }
                        else -> {
                            EmptyAd()
                        }
                    }
                    // Suspends until the inherited strategy finishes for this bean, which keeps
                    // the loads strictly sequential.
                    val requestAdResult = loadByStrategy(adRequest, context, adBean)
                    // The isActive check stops emission once the collector's scope is no longer
                    // active; a success that arrives after that is not emitted. Example: for
                    // [banner, native], if the banner fails and the native succeeds, one success
                    // is emitted and no trailing failure follows.
                    if (requestAdResult is AdResult.SuccessAdResult && currentCoroutineContext().isActive) {
                        adLogE("广告", "当前flow 为活跃状态")
                        emitted = true
                        emit(requestAdResult)
                    }
                } catch (e: Exception) {
                    // Any exception from one bean is caught so the remaining beans still load.
                    // Only AdLoadFailException is logged; other exceptions pass without a trace.
                    if (e is AdLoadFailException) {
                        adLogE("广告", "广告加载失败，跳过本次广告请求")
                    }
                }
            }
            // When no bean filled, the collector still gets one failed result to go on with.
            if (!emitted && list.isNotEmpty() && currentCoroutineContext().isActive) {
                // The failure carries the last bean and code 2. For example, if [banner,
                // interstitial] both fail, the collector receives one FailAdResult holding the
                // interstitial bean.
                emit(AdResult.FailAdResult(list.last(), 2, "广告加载失败"))
            }
        }
    }

    /**
     * 根据广告策略和广告Bean 去请求 AdObject
     * return[AdResult]
     */
    override suspend fun loadByStrategy(
        request: AdRequest,
        context: Context,
        bean: AdBean
    ): AdResult {
        // Adds nothing to the AdLoader default. The Flow load above suspends on it once per bean
        // and uses its return value as that bean's result.
        return super.loadByStrategy(request, context, bean)
    }

    override fun loadByStrategy(
        request: AdRequest,
        context: Context,
        bean: AdBean,
        back: AdLoadCallBack?,
        listener: AdListener?
    ) {
        // The callback form of the same default. The three-argument load omits listener here, so
        // that call gets whatever default the AdLoader declaration gives it.
        super.loadByStrategy(request, context, bean, back, listener)
    }

    /**
     * 请求广告
     * @param context
     * @param adBean 广告的信息bean
     * @param callback 广告加载结果
     */
    override fun load(context: Context, adBean: AdBean, callback: ((AdResult) -> Unit)?) {
        // The result reaches callback through AdLoadCallBackImpl instead of a Flow. An exception
        // thrown while the request is chosen or started is caught here. Unless it is an
        // AdLoadFailException it is not even logged, and no result is passed to callback from this
        // method.
        try {
            // Same adType table as the Flow load. A new ad type has to be added to all three
            // tables in this class before every load path can request it.
            val adRequest = when (adBean.adType) {
                "banner" -> {
                    AdMobBanner()
                }
                "native" -> {
                    AdMobNative()
                }
                "interstitial" -> {
                    AdMobInterstitial()
                }
                "rewardedInterstitial" -> {
                    AdmobRewardedInterstitial()
                }
                "rewardedvideo" -> {
                    AdMobRewardedVideo()
                }
                "splash" -> {
                    AdmobSplash()
                }
                else -> {
                    EmptyAd()
                }
            }
            loadByStrategy(adRequest, context, adBean, AdLoadCallBackImpl(callback))
        } catch (e: Exception) {
            if (e is AdLoadFailException) {
                adLogE("广告", "广告加载失败，跳过本次广告请求")
            }
        }
    }

    /**
     * 请求广告，并附带广告监听
     */
    override fun load(
        context: Context,
        adBean: AdBean,
        callback: ((AdResult) -> Unit)?,
        listener: AdListener?
    ) {
        // Same as the overload above, except that listener is also handed to the strategy along
        // with the wrapped callback. Exceptions are handled the same way.
        try {
            // The third copy of the adType-to-request table. Keep it in step with the other two.
            val adRequest = when (adBean.adType) {
                "banner" -> {
                    AdMobBanner()
                }
                "native" -> {
                    AdMobNative()
                }
                "interstitial" -> {
                    AdMobInterstitial()
                }
                "rewardedInterstitial" -> {
                    AdmobRewardedInterstitial()
                }
                "rewardedvideo" -> {
                    AdMobRewardedVideo()
                }
                "splash" -> {
                    AdmobSplash()
                }
                else -> {
                    EmptyAd()
                }
            }
            loadByStrategy(
                adRequest,
                context,
                adBean,
                AdLoadCallBackImpl(callback),
                listener
            )
        } catch (e: Exception) {
            if (e is AdLoadFailException) {
                adLogE("广告", "广告加载失败，跳过本次广告请求")
            }
        }
    }

    /**
     * 全局广告监听
     */
    fun getGlobalListener(): NormalAdListener? {
        // Read fresh on every call, so callbacks created before a global listener was set still
        // reach the listener once it is set. A null value means events go only to the per-ad
        // listeners.
        return AdConfigure.instance.onGlobalListener
    }

    /**
     * 销毁广告
     */
    override fun destroy(adResult: AdResult.SuccessAdResult) {
        // Only banner (AdView) and native objects are actually destroyed, and only they report
        // onAdClose to the global listener. The four full-screen types only have their callbacks
        // cleared, and any other object type is ignored.
        when (val adObject = adResult.adObject) {
            is AdView -> {
                adLog("广告", "销毁AdMob 横幅广告")
                getGlobalListener()?.onAdClose(adResult.adBean)
                adObject.apply {
                    removeAllViews()
                    // A new AdmobAdListener replaces the current one, so the view's earlier
                    // listener gets no further events.
                    adListener = AdmobAdListener()
                    setOnPaidEventListener(null)
                    setOnClickListener(null)
                    // Video callbacks are cleared and playback stopped before destroy() runs on
                    // the view.
                    videoController.setVideoLifecycleCallbacks(null)
                    videoController.stop()
                    destroy()
                }
            }
            is NativeAd -> {
                adLog("广告", "销毁 原生广告")
                getGlobalListener()?.onAdClose(adResult.adBean)
                adObject.apply {
                    // An empty mute listener replaces any earlier one before the ad is destroyed.
                    setMuteThisAdListener {

                    }
                    setOnPaidEventListener(null)
                    destroy()
                }
            }
            is InterstitialAd -> {
                adLog("广告", "销毁 插屏广告")
                adObject.apply {
                    // After this, a dismissal or paid event no longer reaches the adListener or
                    // the global listener that showInterstitialAd wired in.
                    fullScreenContentCallback = null
                    onPaidEventListener = null
                }
            }
            is AppOpenAd -> {
                adLog("广告", "销毁 开屏广告监听")
                adObject.apply {
                    // Clears what showSplash installed, so later events from this app-open ad
                    // reach no listener.
                    fullScreenContentCallback = null
                    onPaidEventListener = null
                }
            }
            is RewardedAd -> {
                adLog("广告", "销毁 激励视频广告监听")
                adObject.apply {
                    // Clears what showRewardedVideo installed.
                    fullScreenContentCallback = null
                    onPaidEventListener = null
                }
            }
            is RewardedInterstitialAd -> {
                adLog("广告", "销毁 激励插屏广告监听")
                adObject.apply {
                    // Clears what showRewardedInterstitialAd installed.
                    fullScreenContentCallback = null
                    onPaidEventListener = null
                }
            }
        }
    }

    /**
     * 暂停广告
     */
    override fun pause(adResult: AdResult.SuccessAdResult) {
        // Only the banner AdView has a real pause call. Native and full-screen objects are just
        // logged, and any other type is ignored.
        when (val adObject = adResult.adObject) {
            is AdView -> {
                adLog("广告", "暂停 横幅广告")
                adObject.apply {
                    pause()
                }
            }
            is NativeAd -> {
                adLog("广告", "暂停 原生广告")
            }
            is InterstitialAd -> {
                adLog("广告", "暂停 插屏广告")
            }
            is AppOpenAd -> {
                adLog("广告", "暂停 开屏广告监听")
            }
            is RewardedAd -> {
                adLog("广告", "暂停 激励视频广告监听")
            }
            is RewardedInterstitialAd -> {
                adLog("广告", "暂停 激励插屏广告监听")
            }
        }
    }

    /**
     * 恢复广告
     */
    override fun resume(adResult: AdResult.SuccessAdResult) {
        // Mirrors pause: only a banner AdView is resumed, and every other known type is only
        // logged.
        when (val adObject = adResult.adObject) {
            is AdView -> {
                adLog("广告", "可见可交互 横幅广告")
                adObject.apply {
                    resume()
                }
            }
            is NativeAd -> {
                adLog("广告", "可见可交互 原生广告")
            }
            is InterstitialAd -> {
                adLog("广告", "可见可交互 插屏广告")
            }
            is AppOpenAd -> {
                adLog("广告", "可见可交互 开屏广告监听")
            }
            is RewardedAd -> {
                adLog("广告", "可见可交互 激励视频广告监听")
            }
            is RewardedInterstitialAd -> {
                adLog("广告", "可见可交互 激励插屏广告监听")
            }
        }
    }

    /**
     * 展示开屏广告
     */
    override fun showSplash(
        activity: Activity,
        container: ViewGroup?,
        successRequestAdResult: AdResult.SuccessAdResult,
        adListener: AdListener
    ) {
        // The safe cast makes a result holding anything other than an AppOpenAd a no-op in which
        // no listener is told anything.
        val appOpenAd = successRequestAdResult.adObject as? AppOpenAd
        appOpenAd?.let {
            // Every event goes to the per-ad listener before the global one. A failure to show is
            // reported through onAdLoadedFail, the same call these listeners receive for load
            // failures.
            it.fullScreenContentCallback = object : FullScreenContentCallback() {
                /**
                 * 当检测到广告点击时出现此消息的回调。
                 */
                override fun onAdClicked() {
                    super.onAdClicked()
                    adListener.onAdClick()
                    getGlobalListener()?.onAdClick()
                }

                /**
                 * 当广告关闭全屏模式并返回到应用程序时出现此消息的回调。
                 */
                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    adListener.onAdClose(successRequestAdResult.adBean)
                    getGlobalListener()?.onAdClose(successRequestAdResult.adBean)
                }

                /**
                 * 当 FullScreenContentCallback 无法显示时，将发送此消息的回调。
                 */
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    super.onAdFailedToShowFullScreenContent(adError)
                    adListener.onAdLoadedFail()
                    getGlobalListener()?.onAdLoadedFail()
                }

                /**
                 * 当广告显示全屏内容时出现此消息的回调。
                 */
                override fun onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent()
                    adListener.onAdShow(successRequestAdResult.adBean)
                    getGlobalListener()?.onAdShow(successRequestAdResult.adBean)
                }
            }
            // Paid events go to an AdCallbackDispatcher built from the ad, the result and the
            // value 11. The interstitial, rewarded interstitial and rewarded video paths pass 10,
            // 9 and 12 instead.
            it.onPaidEventListener = AdCallbackDispatcher(it, successRequestAdResult, 11)
            // Both listeners are set before show, so events raised once display begins find them
            // in place.
            it.show(activity)
        }
    }

    /**
     * 展示插屏广告
     */
    override fun showInterstitialAd(
        activity: Activity,
        successRequestAdResult: AdResult.SuccessAdResult,
        adListener: AdListener
    ) {
        // A result whose object is not an InterstitialAd shows nothing and calls no listener.
        if (successRequestAdResult.adObject is InterstitialAd) {
            (successRequestAdResult.adObject as InterstitialAd).apply {
                // Same four-event wiring as the splash: the caller's listener first, then the
                // global listener.
                fullScreenContentCallback = object : FullScreenContentCallback() {
                    /**
                     * 当检测到广告点击时出现此消息的回调。
                     */
                    override fun onAdClicked() {
                        super.onAdClicked()
                        adListener.onAdClick()
                        getGlobalListener()?.onAdClick()
                    }

                    /**
                     * 当广告关闭全屏模式并返回到应用程序时出现此消息的回调。
                     */
                    override fun onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent()
                        adListener.onAdClose(successRequestAdResult.adBean)
                        getGlobalListener()?.onAdClose(successRequestAdResult.adBean)
                    }

                    /**
                     * 当 FullScreenContentCallback 无法显示时，将发送此消息的回调。
                     */
                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        super.onAdFailedToShowFullScreenContent(adError)
                        adListener.onAdLoadedFail()
                        getGlobalListener()?.onAdLoadedFail()
                    }

                    /**
                     * 当广告显示全屏内容时出现此消息的回调。
                     */
                    override fun onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent()
                        adListener.onAdShow(successRequestAdResult.adBean)
                        getGlobalListener()?.onAdShow(successRequestAdResult.adBean)
                    }
                }
                // Paid events are dispatched with the value 10.
                onPaidEventListener =
                    AdCallbackDispatcher(this, successRequestAdResult, 10)
                show(activity)
            }
        }
    }

    /**
     * 展示激励插屏
     */
    override fun showRewardedInterstitialAd(
        activity: Activity,
        successRequestAdResult: AdResult.SuccessAdResult,
        adListener: AdListener
    ) {
        // A result whose object is not a RewardedInterstitialAd shows nothing and calls no
        // listener.
        if (successRequestAdResult.adObject is RewardedInterstitialAd) {
            (successRequestAdResult.adObject as RewardedInterstitialAd).apply {
                // Same four-event wiring as the other full-screen types.
                fullScreenContentCallback = object : FullScreenContentCallback() {
                    /**
                     * 当检测到广告点击时出现此消息的回调。
                     */
                    override fun onAdClicked() {
                        super.onAdClicked()
                        adListener.onAdClick()
                        getGlobalListener()?.onAdClick()
                    }

                    /**
                     * 当广告关闭全屏模式并返回到应用程序时出现此消息的回调。
                     */
                    override fun onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent()
                        adListener.onAdClose(successRequestAdResult.adBean)
                        getGlobalListener()?.onAdClose(successRequestAdResult.adBean)
                    }

                    /**
                     * 当 FullScreenContentCallback 无法显示时，将发送此消息的回调。
                     */
                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        super.onAdFailedToShowFullScreenContent(adError)
                        adListener.onAdLoadedFail()
                        getGlobalListener()?.onAdLoadedFail()
                    }

                    /**
                     * 当广告显示全屏内容时出现此消息的回调。
                     */
                    override fun onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent()
                        adListener.onAdShow(successRequestAdResult.adBean)
                        getGlobalListener()?.onAdShow(successRequestAdResult.adBean)
                    }
                }
                // Paid events are dispatched with the value 9.
                onPaidEventListener =
                    AdCallbackDispatcher(this, successRequestAdResult, 9)
                // Unlike the splash and interstitial paths, show also takes a UserRewardListener
                // built from adListener, this loader and 0. The rewarded video path passes 1
                // instead.
                show(activity, UserRewardListener(adListener, this@AdMobLoader, 0))
            }
        }
    }

    /**
     * 展示激励广告
     */
    override fun showRewardedVideo(
        activity: Activity,
        successRequestAdResult: AdResult.SuccessAdResult,
        adListener: AdListener
    ) {
        // A result whose object is not a RewardedAd shows nothing and calls no listener.
        if (successRequestAdResult.adObject is RewardedAd) {
            (successRequestAdResult.adObject as RewardedAd).apply {
                // Same four-event wiring as the other full-screen types.
                fullScreenContentCallback = object : FullScreenContentCallback() {
                    /**
                     * 当检测到广告点击时出现此消息的回调。
                     */
                    override fun onAdClicked() {
                        super.onAdClicked()
                        adListener.onAdClick()
                        getGlobalListener()?.onAdClick()
                    }

                    /**
                     * 当广告关闭全屏模式并返回到应用程序时出现此消息的回调。
                     */
                    override fun onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent()
                        adListener.onAdClose(successRequestAdResult.adBean)
                        getGlobalListener()?.onAdClose(successRequestAdResult.adBean)
                    }

                    /**
                     * 当 FullScreenContentCallback 无法显示时，将发送此消息的回调。
                     */
                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        super.onAdFailedToShowFullScreenContent(adError)
                        adListener.onAdLoadedFail()
                        getGlobalListener()?.onAdLoadedFail()
                    }

                    /**
                     * 当广告显示全屏内容时出现此消息的回调。
                     */
                    override fun onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent()
                        adListener.onAdShow(successRequestAdResult.adBean)
                        getGlobalListener()?.onAdShow(successRequestAdResult.adBean)
                    }
                }
                // Paid events are dispatched with the value 12.
                onPaidEventListener =
                    AdCallbackDispatcher(this, successRequestAdResult, 12)
                // The reward listener gets the same adListener and loader as the rewarded
                // interstitial path, but the value 1.
                show(activity, UserRewardListener(adListener, this@AdMobLoader, 1))
            }
        }
    }
}
