/*
 * Static helpers for the AdMob loaders: a log block for a loaded ad, a banner size for the current
 * screen width, ad revenue reporting, and readable text for load error codes. The helpers keep no
 * state of their own and only read the AdConfigure singleton. The loaders call printAdInfo on
 * every successful load. The rewarded interstitial loader turns SDK error codes into messages with
 * getFailedCodeInfo.
 */
package com.sysalor.ad.admob.requestAd;

import static com.sysalor.ad.util.AdLogKt.adLog;

import android.content.Context;
import android.os.Bundle;

import com.sysalor.ad.AdConfigure;
import com.sysalor.ad.adbase.bean.AdBean;
import com.sysalor.ad.adbase.interfaces.NormalAdListener;
import com.sysalor.ad.util.DensityUtil;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.ResponseInfo;
import com.google.firebase.analytics.FirebaseAnalytics;

public final class AdmobAdExpanKt {
    public static final void printAdInfo(AdBean adBean, ResponseInfo responseInfo) {
        adLog("广告", "-------------------------------------------------------------------");
        adLog("广告", "广告加载成功");
        adLog("广告", "广告商:" + adBean.getAdvertiser());
        adLog("广告", "广告位:" + adBean.getPlacement());
        adLog("广告", "广告ID:" + adBean.getId());
        adLog("广告", "广告类型:" + adBean.getAdType());
        // A null responseInfo is logged as the text "null" instead of throwing.
        adLog("广告", "广告中介提供商:" + (responseInfo != null ? responseInfo.getMediationAdapterClassName() : null));
        adLog("广告", "-------------------------------------------------------------------");
    }

    public static final AdSize getAdSize(Context context) {
        float density = DensityUtil.INSTANCE.getDensity(context);
        float screenWidth = DensityUtil.INSTANCE.getScreenWidth(context);
        // Converts the width from pixels to dp, the unit the adaptive banner call takes. For
        // example, 1080 px at density 2.75 gives 392.7, which the cast truncates to 392.
        int adWidth = (int) (screenWidth / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
        return adSize;
    }

    /**
     * 广告价值记录统计
     */
    public static final void analAdValue(AdValue adValue,
                                         ResponseInfo responseInfo,
                                         String adPlacementId) {
        try {
            adLog("广告价值统计", adPlacementId);
            // valueMicros counts millionths of the currency unit, so 25000 micros becomes a price
            // of 0.025.
            double adPrice = Double.valueOf(adValue.getValueMicros()).doubleValue() / 1000000;
            Bundle bundle = new Bundle();
            bundle.putDouble("value", adPrice);
            // The currency is always sent as USD, whatever currency adValue reports.
            bundle.putString("currency", "USD");
            bundle.putString("precisionType", String.valueOf(adValue.getPrecisionType()));
            bundle.putString("adNetwork", responseInfo != null ? responseInfo.getMediationAdapterClassName() : null);
            adLog("广告价值统计", bundle.toString());
            // The same bundle is logged under three event names. After that, only the price goes
            // to the global listener, if one is registered.
            FirebaseAnalytics.getInstance(AdConfigure.Companion.getInstance().getContext()).logEvent("Ad_Impression_Revenue", bundle);
            FirebaseAnalytics.getInstance(AdConfigure.Companion.getInstance().getContext()).logEvent("a_用户综合价值", bundle);
            FirebaseAnalytics.getInstance(AdConfigure.Companion.getInstance().getContext()).logEvent("remote_用户综合价值", bundle);
            NormalAdListener onGlobalListener = AdConfigure.Companion.getInstance().getOnGlobalListener();
            if (onGlobalListener != null) {
                onGlobalListener.onValue(adPlacementId, adPrice);
            }
        } catch (Throwable throwable) {
            // Any Throwable from the logging or the listener is only printed, so revenue reporting
            // never throws to its caller.
            throwable.printStackTrace();
        }
    }

    /**
     * 获取广告失败描述
     */
    public static final String getFailedCodeInfo(int code) {
        // Codes 0 to 3 map to fixed descriptions. Any other code, such as 9, falls to the default
        // and yields "其他错误 code: 9".
        switch (code) {
            case 0:
                return "admob 内部发生了一些事情; 例如，从广告服务器收到无效响应 code:0";
            case 1:
                return "admob 广告请求无效; 例如，广告单元ID不正确。。code:1";
            case 2:
                return "admob 由于网络连接，广告请求未成功。code:2";
            case 3:
                return "admob 没有填充广告 code:3";
            default:
                return "其他错误 code: " + code;
        }
    }
}
