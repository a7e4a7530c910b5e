/*
 * Turns a loaded AdMob native ad into a view that can be shown. getAdView casts the result's ad
 * object to NativeAd and inflates a MediaView and a NativeAdView. It then moves the caller's
 * AdContentView content inside the NativeAdView and fills the title, media, call-to-action, icon
 * and body from the ad. Each filled view is registered as an asset of the NativeAdView before
 * setNativeAd binds the ad. Any exception is logged and yields null, so the caller gets either a
 * bound view or null.
 */
package com.sysalor.ad.admob.requestView

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.sysalor.ad.AdConfigure
import com.sysalor.ad.R
import com.sysalor.ad.adbase.AdContentView
import com.sysalor.ad.adbase.AdResult
import com.sysalor.ad.adbase.interfaces.IRequestView
import com.sysalor.ad.admob.requestAd.AdmobAdExpanKt
import com.sysalor.ad.util.adLogE
import com.google.android.gms.ads.MediaContent
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

class AdmobNativeView: IRequestView {

    @Suppress("DEPRECATION")
    override fun getAdView(successResult: AdResult.SuccessAdResult, nativeAdView: AdContentView): View? {
        // Stays null unless every step below finishes, so a throw at any point makes the method
        // return null.
        var tempAdView: NativeAdView? = null
        try {
            (successResult.adObject as NativeAd).let { nativeAd ->
                nativeAd.setOnPaidEventListener {
                    // The listener runs whenever the ad reports paid revenue, and passes that
                    // value on with the response info and the result bean's placement.
                    AdmobAdExpanKt.analAdValue(it, nativeAd.responseInfo, successResult.adBean.placement)
                }

                // Inflated with no parent so it can be added to the content's media slot further
                // down.
                val mediaView = LayoutInflater.from(AdConfigure.instance.context).inflate(R.layout.layout_admob_media_view, null) as MediaView

                val adView = LayoutInflater.from(AdConfigure.instance.context).inflate(R.layout.layout_admob_unified_native_ad, null) as NativeAdView
                /**
                 * 填充自定义的广告视图（AdContentView）到 AdMob 原生广告视图中
                 */
                adView.removeAllViews()
                // Clearing first drops the children inflated from the layout. If contentView
                // already has a parent, addView throws, and the catch below turns that into a null
                // result.
                adView.addView(nativeAdView.contentView)

                /**
                 * 标题
                 */
                (nativeAdView.titleView as? AppCompatTextView)?.let { titleView ->
                    titleView.text = nativeAd.headline
                    // Only a title that is an AppCompatTextView is filled and registered as the
                    // headline asset; any other type is left untouched.
                    adView.headlineView = nativeAdView.titleView
                }

                /**
                 * 视频画面显示或图片显示
                 */
                nativeAd.mediaContent?.let { mediaContent ->
                    mediaView.mediaContent = mediaContent
                }
                // The scale type is applied even when the ad has no media content.
                mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)

                nativeAdView.mediaViewContent?.let { mediaViewContent ->
                    mediaViewContent.removeAllViews()
                    mediaViewContent.addView(mediaView)
                    // The media view is registered only when the content provides a media slot,
                    // and contentImage is shown only in that case.
                    adView.mediaView = mediaView
                    nativeAdView.contentImage?.visibility = View.VISIBLE
                }
                /**
                 * CTA按钮
                 */
                if (nativeAd.callToAction == null) {
                    // INVISIBLE keeps the button's space in the layout, unlike the icon below,
                    // which uses GONE.
                    nativeAdView.callActionView?.visibility = View.INVISIBLE
                } else {
                    nativeAdView.callActionView?.visibility = View.VISIBLE
                    (nativeAdView.callActionView as? AppCompatButton)?.let { callActionButton ->
                        callActionButton.text = nativeAd.callToAction
                        adView.callToActionView = callActionButton
                    }
                }
                /**
                 * ICON图标
                 */
                if (nativeAd.icon == null) {
                    // GONE removes the icon from the layout entirely, so neighbouring views can
                    // shift.
                    nativeAdView.iconView?.visibility = View.GONE
                } else {
                    nativeAdView.iconView?.visibility = View.VISIBLE
                    (nativeAdView.iconView as? AppCompatImageView)?.let { iconView ->
                        nativeAd.icon?.let { icon ->
                            iconView.setImageDrawable(icon.drawable)
                        }
                        adView.iconView = iconView
                    }
                }
                /**
                 * 描述文字
                 */
                if (nativeAd.body == null) {
                    nativeAdView.titleDescView?.visibility = View.INVISIBLE
                } else {
                    nativeAdView.titleDescView?.visibility = View.VISIBLE
                    (nativeAdView.titleDescView as? AppCompatTextView)?.let { titleDescView ->
                        titleDescView.text = nativeAd.body
                        // The body is registered only when the ad has body text and the
                        // description view is an AppCompatTextView.
                        adView.bodyView = titleDescView
                    }
                }
                /**
                 * 注册广告视图
                 */
                adView.setNativeAd(nativeAd)

                // This line is reached only after setNativeAd, which runs once all asset views
                // have been assigned.
                tempAdView = adView
            }
        } catch (e: Throwable) {
            // Catching Throwable also covers a ClassCastException from the adObject cast or the
            // inflated layout casts.
            adLogE("原生广告", e.message)
        }
        // A null return means the ad could not be turned into a view.
        return tempAdView
    }
}
