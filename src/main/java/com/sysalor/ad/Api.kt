/*
 * Routes ad requests and display calls to a loader chosen by Utils.getAdLoader from an advertiser
 * string. Loading first checks the global AdConfigure.instance.openAd switch and then for an empty
 * bean list. It then picks one loader from the first bean's advertiser, hands it the beans, and
 * reports results through a callback or a Flow. Placement ids are first expanded into beans
 * through AdPlacement.getAdBeans. Show, view, pause, resume and destroy calls look up the loader
 * again from the SuccessAdResult's bean advertiser, and they do nothing when no loader matches.
 */
package com.sysalor.ad

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.sysalor.ad.adbase.AdContentView
import com.sysalor.ad.adbase.AdPlacement
import com.sysalor.ad.adbase.AdResult
import com.sysalor.ad.adbase.bean.AdBean
import com.sysalor.ad.adbase.interfaces.AdListener
import com.sysalor.ad.adbase.interfaces.AdLoader
import com.sysalor.ad.util.adLog
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.isActive

/**
 *
 * 广告业务代码,可请求广告、加载广告、播放广告
 *
 */

class Api {

    /**
     * Every early exit of the suspend loadAd goes through here, so a collector still receives
     * exactly one EmptyAdResult, carrying a blank AdBean, code 2 and the reason text.
     */
    fun emptyAdResult(message:String):Flow<AdResult.EmptyAdResult> {
        val result = AdResult.EmptyAdResult(AdBean(), 2, message)
        return flowOf(result)
    }

    /**
     * Joins the beans of every id in the order given, and an id for which AdPlacement returns null
     * adds nothing. For example, id "a" with 2 beans and id "b" with null give a 2-item list, and
     * passing "a" twice gives 4 items.
     */
    fun getAdBeans(vararg adPlacementIds: String): List<AdBean> {
        val adBeanList = mutableListOf<AdBean>()
        adPlacementIds.forEach { adPlacementId ->
            adBeanList.addAll(AdPlacement.getAdBeans(adPlacementId) ?: mutableListOf())
        }
        return adBeanList
    }

    fun load(
        context: Context,
        adPlacementIds: Array<String>,
        listenerKTX: ((result: AdResult) -> Unit)?
    ) {
        // If no id resolves to beans, the list overload reports "adBeans 集合为空" through the
        // callback.
        val adBeans = getAdBeans(*adPlacementIds)
        load(
            context, adBeans, listenerKTX
        )
    }

    suspend fun loadAd(
        context: Context,
        adPlacementIds: Array<String>,
    ): Flow<AdResult> {
        // As with the callback form, ids that resolve to nothing end in a one-item Flow carrying
        // the empty-list message.
        val adBeans = getAdBeans(*adPlacementIds)
        return loadAd(context, adBeans)
    }

    /**
     * 展示插屏广告
     */
    fun showInterstitialAd(
        activity: Activity,
        successResult: AdResult.SuccessAdResult,
        adListener: AdListener
    ) {
        // When no loader matches the advertiser, the safe call skips the show entirely, so
        // adListener receives no event at all.
        getLoaderForResult(successResult)?.showInterstitialAd(activity, successResult, adListener)
    }

    fun showRewardedInterstitialAd(
        activity: Activity,
        successResult: AdResult.SuccessAdResult,
        adListener: AdListener
    ) {
        // Same lookup as showInterstitialAd; an unknown advertiser means no call and no listener
        // events.
        getLoaderForResult(successResult)?.showRewardedInterstitialAd(
            activity,
            successResult,
            adListener
        )
    }

    fun showRewardedVideo(
        activity: Activity,
        successResult: AdResult.SuccessAdResult,
        adListener: AdListener
    ) {
        getLoaderForResult(successResult)?.showRewardedVideo(activity, successResult, adListener)
    }

    fun showSplash(
        activity: Activity,
        group: ViewGroup?,
        successResult: AdResult.SuccessAdResult,
        adListener: AdListener
    ) {
        // group may be null; it is forwarded as is to the loader's showSplash.
        getLoaderForResult(successResult)?.showSplash(activity, group, successResult, adListener)
    }

    /**
     *
     * @param context Context
     * @param adBeans List<AdBean>， 广告实体bean的集合，全部使用第一个AdBean的广告提供商加载
     * @param callback ((AdResult) -> Unit)? 加载回调
     */
    fun load(
        context: Context,
        adBeans: List<AdBean>,
        callback: ((AdResult) -> Unit)?,
    ) {
        // The global switch is checked before the list, so when ads are off even an empty list
        // gets the "closed" message rather than the empty-list one.
        if(!AdConfigure.instance.openAd) {
            adLog("广告","广告已全局关闭 AdApiManager.instance.openAd is false")
            callback?.invoke(AdResult.EmptyAdResult(AdBean(), 2, "广告已全局关闭 AdApiManager.instance.openAd is false"))
            return
        }
        if (adBeans.isEmpty()) {
            callback?.invoke(AdResult.EmptyAdResult(AdBean(), 2, "adBeans 集合为空"))
            return
        }
        // Exceptions thrown directly by the loader lookup or by adManager.load are only logged,
        // and the callback is not invoked for them.
        try {
            // 获取 adBeans 里面的第一个 AdBean 的广告提供商，判定后续的 AdManager实现类；
            val adManager = getLoaderByAdvertiser(adBeans[0].advertiser)
            if (adManager == null) {
                callback?.invoke(AdResult.EmptyAdResult(AdBean(), 2, "AdManager is null"))
                adLog("广告", "AdManager 为空，请检查 广告提供商:${adBeans[0].advertiser}")
            } else {
                // Each bean gets its own load call on the first bean's loader, even if its own
                // advertiser differs. The callback can therefore fire once per bean, so with 3
                // beans it may be invoked up to 3 times.
                adBeans.forEach {
                    adManager.load(context, it) { adResult ->
                        callback?.invoke(adResult)
                    }
                }
            }
        } catch (e: Throwable) {
            adLog("广告", "${e.message}")
        }
    }

    suspend fun loadAd(
        context: Context,
        adBeans: List<AdBean>,
    ): Flow<AdResult> {
        // Unlike the callback overload, this path has no try/catch around the lookup, so a throw
        // from getLoaderByAdvertiser reaches the caller.
        if(!AdConfigure.instance.openAd) {
            adLog("广告","广告已全局关闭 AdApiManager.instance.openAd is false")
            return emptyAdResult("广告已全局关闭 AdApiManager.instance.openAd is false")
        }
        if (adBeans.isEmpty()) {
            return emptyAdResult("adBeans 集合为空")
        }
        // 获取 adBeans 里面的第一个 AdBean 的广告提供商，判定后续的 AdManager实现类；
        val adLoader = getLoaderByAdvertiser(adBeans[0].advertiser)
        if (adLoader == null) {
            val msg = "AdManager is null"
            adLog("广告", "AdManager 为空，请检查 广告提供商:${adBeans[0].advertiser}")
            return emptyAdResult(msg)
        }else {
            // The whole list is passed in one call, unlike the per-bean loop of the callback
            // overloads.
            val adBeanList = adBeans.toMutableList()
            return adLoader.load(context,adBeanList)
                .onStart {
                    if (currentCoroutineContext().isActive) {
                        AdConfigure.instance.updateLanguage()
                    }
                }
                .catch {
                    if (currentCoroutineContext().isActive) {
                        AdConfigure.instance.updateLanguage()
                    }
                }
                .onCompletion {
                    if (currentCoroutineContext().isActive) {
                        AdConfigure.instance.updateLanguage()
                    }
                }
        }
    }

    /**
     *
     * @param context Context
     * @param adBeans List<AdBean>， 广告实体bean的集合，全部使用第一个AdBean的广告提供商加载
     * @param callback ((AdResult) -> Unit)? 加载回调
     * @param adListener AdListener? 广告事件回调
     */
    fun load(
        context: Context,
        adBeans: List<AdBean>,
        callback: ((AdResult) -> Unit)?,
        adListener: AdListener?,
    ) {
        // Same guard order and messages as the three-argument load. The only difference from that
        // overload is the extra listener forwarded below.
        if(!AdConfigure.instance.openAd) {
            adLog("广告","广告已全局关闭 AdApiManager.instance.openAd is false")
            callback?.invoke(AdResult.EmptyAdResult(AdBean(), 2, "广告已全局关闭 AdApiManager.instance.openAd is false"))
            return
        }
        if (adBeans.isEmpty()) {
            callback?.invoke(AdResult.EmptyAdResult(AdBean(), 2, "adBeans 集合为空"))
            return
        }
        try {
            // 获取 adBeans 里面的第一个 AdBean 的广告提供商，判定后续的 AdManager实现类；
            val adManager = getLoaderByAdvertiser(adBeans[0].advertiser)
            if (adManager == null) {
                callback?.invoke(AdResult.EmptyAdResult(AdBean(), 2, "AdManager is null"))
                adLog("广告", "AdManager 为空，请检查 广告提供商:${adBeans[0].advertiser}")
            } else {
                adBeans.forEach {
                    // A new forwarding AdListener is built for each bean. The loader therefore
                    // always receives a non-null listener, and when adListener is null every event
                    // is dropped here.
                    adManager.load(context, it, { adResult ->
                        callback?.invoke(adResult)
                    }, object : AdListener {
                        // revenue is passed on unchanged with its placement id.
                        override fun onValue(placementId: String, revenue: Double) {
                            adListener?.onValue(placementId, revenue)
                        }

                        override fun onAdLoaded() {
                            adListener?.onAdLoaded()
                        }

                        override fun onAdShow(adBean: AdBean) {
                            adListener?.onAdShow(adBean)
                        }

                        override fun onAdLoadedFail() {
                            adListener?.onAdLoadedFail()
                        }

                        override fun onAdSkip() {
                            adListener?.onAdSkip()
                        }

                        override fun onAdRewarded() {
                            adListener?.onAdRewarded()
                        }

                        // The AdBean the loader reports is forwarded as is, so it may differ from
                        // the bean passed to load.
                        override fun onAdClose(adBean: AdBean) {
                            adListener?.onAdClose(adBean)
                        }

                        override fun onTimeOver() {
                            adListener?.onTimeOver()
                        }

                        override fun onAdClick() {
                            adListener?.onAdClick()
                        }

                        override fun onAdDisLike() {
                            adListener?.onAdDisLike()
                        }
                    })
                }
            }
        } catch (e: Throwable) {
            // Same as the other overload: the failure is logged, and no EmptyAdResult is sent to
            // the callback.
            adLog("广告", "${e.message}")
        }
    }

    /**
     * 通过广告提供商ID判断获取相应的 AdManager
     */
    fun getLoaderForResult(result: AdResult.SuccessAdResult): AdLoader? {
        // Returns null when Utils.getAdLoader knows no loader for this advertiser, and every
        // caller then skips its action.
        return Utils.getAdLoader(result.adBean.advertiser)
    }

    /**
     * 通过广告提供商ID判断获取相应的 AdManager
     */
    fun getLoaderByAdvertiser(advertiser: String): AdLoader? {
        // Used by the load paths with the first bean's advertiser, and by destroy, pause and
        // resume with the result's advertiser.
        return Utils.getAdLoader(advertiser)
    }

    /**
     * 销毁广告
     */
    fun destroy(successResult: AdResult.SuccessAdResult) {
        // With no matching loader nothing is released, and the call returns silently.
        getLoaderByAdvertiser(successResult.adBean.advertiser)?.destroy(successResult)
    }

    /**
     * 获取广告视图
     */
    fun getAdView(
        successResult: AdResult.SuccessAdResult,
        nativeAdView: AdContentView
    ): View? {
        // The loader call is identical in getBannerAdView and getNativeAdView, so all three return
        // the same kind of view for the same inputs.
        return getLoaderForResult(successResult)?.getAdView(successResult, nativeAdView)
    }

    /**
     * 获取广告视图
     */
    fun getBannerAdView(
        successResult: AdResult.SuccessAdResult,
        nativeAdView: AdContentView
    ): View? {
        // Delegates to the same getAdView as getAdView; the banner name changes nothing in this
        // call.
        return getLoaderForResult(successResult)?.getAdView(successResult, nativeAdView)
    }

    /**
     * 获取广告视图
     */
    fun getNativeAdView(
        successResult: AdResult.SuccessAdResult,
        nativeAdView: AdContentView
    ): View? {
        // Delegates to the same getAdView as well; returns null when no loader matches or the
        // loader returns none.
        return getLoaderForResult(successResult)?.getAdView(successResult, nativeAdView)
    }

    /**
     * 暂停广告
     */
    fun pause(successResult: AdResult.SuccessAdResult) {
        // pause and resume resolve the loader the same way as destroy, so an unknown advertiser
        // makes both no-ops.
        getLoaderByAdvertiser(successResult.adBean.advertiser)?.pause(successResult)
    }

    /**
     * 恢复广告
     */
    fun resume(successResult: AdResult.SuccessAdResult) {
        getLoaderByAdvertiser(successResult.adBean.advertiser)?.resume(successResult)
    }

}
