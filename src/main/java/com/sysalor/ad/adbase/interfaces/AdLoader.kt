/*
 * Defines what an ad network adapter must provide: loading ads into AdResult values, then showing,
 * pausing, resuming and destroying a loaded SuccessAdResult. The suspending loadByStrategy drives
 * one AdRequest through a callbackFlow, turns failed results into exceptions, retries them and
 * returns the first success within a single ten-second limit. The other loadByStrategy overloads
 * pass straight through to AdRequest.load. Both callback-style load overloads have empty default
 * bodies, so implementers override only the ones they use.
 */
package com.sysalor.ad.adbase.interfaces

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.sysalor.ad.AdConfigure
import com.sysalor.ad.ad.requestAd.AdRequest
import com.sysalor.ad.adbase.AdContentView
import com.sysalor.ad.adbase.AdResult
import com.sysalor.ad.adbase.bean.AdBean
import com.sysalor.ad.exception.AdLoadFailException
import com.sysalor.ad.extensions.printLoadFailInfo
import com.sysalor.ad.util.adLog
import com.sysalor.ad.util.adLogE
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withTimeout

interface AdLoader {
    suspend fun load(context: Context, adBeans: List<AdBean>): Flow<AdResult>
    /**
     * The empty default means an implementation that does not override this never invokes
     * callback.
     */
    fun load(context: Context, adBean: AdBean, callback: ((AdResult) -> Unit)?) {

    }

    fun load(context: Context, adBean: AdBean, callback: ((AdResult) -> Unit)?, listener: AdListener?) {

    }

    /**
     * Returns the first result that is not a FailAdResult. Each attempt installs a fresh callback
     * and calls request.load. A failure throws AdLoadFailException, and retry restarts the whole
     * callbackFlow. For example, numberOfRetries 2 allows up to three load attempts. If every
     * attempt fails, the last AdLoadFailException propagates. The ten seconds cover all attempts
     * together, and running out throws TimeoutCancellationException.
     */
    suspend fun loadByStrategy(request: AdRequest, context: Context, adBean: AdBean): AdResult {
        return withTimeout(10000L) {
            callbackFlow {
                request.setCallBack(object : AdLoadCallBack {
                    override fun callback(adResult: AdResult) {
                        // A callback arriving after cancellation is dropped, and the callback is
                        // detached on any result, before sending: on Main.immediate the send can
                        // already run the retry, which sets the next attempt's callback.
                        request.destroyCallBack()
                        if (isActive) {
                            trySend(adResult)
                        }
                    }
                })
                // Kept so that awaitClose can compare identities and tell this attempt's callback
                // from one set by a later retry.
                val ownCallBack = request.loadCallBack
                request.load(context, adBean)
                // Detaches the callback on cancellation or timeout, so a late callback cannot
                // reach a closed channel; a retry's newer callback is left in place.
                awaitClose {
                    if (request.loadCallBack === ownCallBack) request.destroyCallBack()
                }
            }.onEach {
                AdConfigure.instance.updateLanguage()
                // A failed result is turned into an exception so that retry can pick it up
                if (it is AdResult.FailAdResult) {
                    it.printLoadFailInfo()
                    throw AdLoadFailException()
                }
            }.onStart {
                // Skipped when the collecting coroutine is already cancelled.
                if (currentCoroutineContext().isActive) {
                    AdConfigure.instance.updateLanguage()
                    adLog("\u5e7f\u544a", "\u5f00\u59cb\u52a0\u8f7d:" + adBean.placement + "\u5e7f\u544a")
                }
            }.retry(adBean.numberOfRetries.toLong()) {
                adLogE("\u5e7f\u544a", "\u5e7f\u544a\u8fdb\u5165retry\u91cd\u8bd5")
                // Only load failures are retried. Any other exception ends the flow and reaches
                // the caller.
                it is AdLoadFailException
            }.first()
        }
    }

    /**
     * Applies no timeout, retry or language update, unlike the suspending version.
     */
    fun loadByStrategy(request: AdRequest, context: Context, adBean: AdBean, back: AdLoadCallBack?) {
        request.load(context, adBean, back)
    }

    fun loadByStrategy(request: AdRequest, context: Context, adBean: AdBean, back: AdLoadCallBack?, listener: AdListener?) {
        request.load(context, adBean, back, listener)
    }

    /**
     * The lifecycle calls operate on the SuccessAdResult returned by a completed load.
     */
    fun destroy(adResult: AdResult.SuccessAdResult)
    fun pause(adResult: AdResult.SuccessAdResult)
    fun resume(adResult: AdResult.SuccessAdResult)
    fun getAdView(successAdResult: AdResult.SuccessAdResult, contentView: AdContentView): View?
    fun showSplash(
        activity: Activity,
        adContainer: ViewGroup?,
        successAdResult: AdResult.SuccessAdResult,
        listener: AdListener
    )

    /**
     * The full-screen show calls take only an Activity, while showSplash also accepts a nullable
     * container.
     */
    fun showInterstitialAd(
        activity: Activity,
        successAdResult: AdResult.SuccessAdResult,
        listener: AdListener
    )

    fun showRewardedInterstitialAd(
        activity: Activity,
        successAdResult: AdResult.SuccessAdResult,
        listener: AdListener
    )

    fun showRewardedVideo(
        activity: Activity,
        successAdResult: AdResult.SuccessAdResult,
        listener: AdListener
    )
}
