/*
 * Bridges three kinds of ad-related callbacks: the server result for the global ad configuration,
 * paid-event revenue reports from several Google Mobile Ads formats, and the completion of a
 * native-ad load. The int type chooses which branch of onPaidEvent and onNativeAdLoaded runs, and
 * so which classes target and argument are cast to. onResult ignores type and always treats them
 * as a Context and a Handler. The config path stores a successful response in the
 * video_download_info preferences, falls back to that stored copy on failure, and posts an event
 * either way. Paid events go to a shared analytics helper with the ad's response info and
 * placement, and loaded native ads are wrapped in a success result for a load callback.
 */
package androidx.privacysandbox.ads.adservices.java.internal;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import app.ads2.ShuffleAdConfig;
import app.media2.LocaleInfo;
import app.media.MediaUtils;
import app.network.ResultListener;

import com.sysalor.ad.ad.requestAd.AdRequest;
import com.sysalor.ad.adbase.AdResult;
import com.sysalor.ad.adbase.bean.AdBean;
import com.sysalor.ad.adbase.interfaces.AdLoadCallBack;
import com.sysalor.ad.admob.requestAd.AdMobNative;
import com.sysalor.ad.admob.requestAd.AdmobAdExpanKt;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.obsavel.maincomponent.app.VideoDownApplication;
import com.obsavel.maincomponent.event.MyEvent;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import app.analytics.AnalyticsTracker;

public final class AdCallbackDispatcher implements OnPaidEventListener, NativeAd.OnNativeAdLoadedListener, ResultListener {
    public final int type;
    /**
     * The Context, the ad object or the AdBean, depending on the callback and type.
     */
    public final Object target;
    /**
     * The Handler, the SuccessAdResult, or the AdMobNative request or AdLoadCallBack, depending on
     * the callback and type.
     */
    public final Object argument;

    /**
     * Arguments come in the order target, argument, type, so type is passed last.
     */
    public AdCallbackDispatcher(Object obj, Object obj2, int type) {
        this.type = type;
        this.target = obj;
        this.argument = obj2;
    }

    @Override // app.network.ResultListener
    public void onResult(String actionID, final int code, final String msg) {
        final Context context = (Context) this.target;
        final Handler handler = (Handler) this.argument;
        ShuffleAdConfig shuffleAdConfig = ShuffleAdConfig.instance;
        // Only code 1 counts as success; any other code takes the fallback path, where msg is not
        // used at all.
        if (code == 1) {
            AnalyticsTracker.getInstance(context).logEvent("REQUEST_SERVER_AD_CONFIG_SUCCESS", "广告服务器配比请求成功");
            String content = "获取全局广告配置成功" + msg;
            if (MediaUtils.debug && content != null) {
                Thread.currentThread().getName();
            }
            String contentCallBack = new StringBuilder("AdTrafficControl:").append(String.format(Locale.getDefault(), "actionID=%s,code =%d,msg = %s", actionID, Integer.valueOf(code), msg)).toString();
            if (MediaUtils.debug && contentCallBack != null) {
                Thread.currentThread().getName();
            }
            Intrinsics.checkNotNullParameter(context, "context");
            // The new config is saved before it is applied, so a later failed request can reuse
            // it. apply() writes to disk asynchronously, but the in-memory value is visible at once.
            SharedPreferences.Editor edit = context.getSharedPreferences("video_download_info", Context.MODE_PRIVATE).edit();
            // The raw msg is stored before it is parsed, so even a response that applyShuffleInfo
            // rejects becomes the fallback for later failures.
            edit.putString("appAdChannel", msg);
            edit.apply();
            // Parse or apply errors are caught as Throwable, so a malformed config cannot skip the
            // event posted below.
            try {
                ShuffleAdConfig.applyShuffleInfo(context, msg);
            } catch (Throwable th) {
                String content2 = th.toString();
                if (MediaUtils.debug && content2 != null) {
                    Thread.currentThread().getName();
                }
            }
        } else {
            if (MediaUtils.debug) {
                Thread.currentThread().getName();
            }
            Intrinsics.checkNotNullParameter(context, "context");
            // Falls back to the last config saved by the success branch, or "" when nothing was
            // ever saved; either value is still passed on to applyShuffleInfo.
            String string = context.getSharedPreferences("video_download_info", Context.MODE_PRIVATE).getString("appAdChannel", "");
            String failContent = "获取全局广告配置失败" + string;
            if (MediaUtils.debug && failContent != null) {
                Thread.currentThread().getName();
            }
            try {
                // Same guard as the success branch: an exception here is swallowed and execution
                // continues to the event post.
                ShuffleAdConfig.applyShuffleInfo(context, string);
            } catch (Throwable th2) {
                String content3 = th2.toString();
                if (MediaUtils.debug && content3 != null) {
                    Thread.currentThread().getName();
                }
            }
        }
        // Posted after both branches and after any caught exception, so subscribers receive it
        // whether or not the request or the parsing succeeded.
        EventBus.getDefault().post(new MyEvent(10031, null));
    }

    @Override // com.google.android.gms.ads.OnPaidEventListener
    public void onPaidEvent(AdValue value) {
        // type decides which ad class target is cast to: 9 rewarded interstitial, 10 interstitial,
        // 11 app open, 12 rewarded, 15 banner AdView, and any other value native.
        switch (this.type) {
            case 9: {
                RewardedInterstitialAd adObj = (RewardedInterstitialAd) this.target;
                AdResult.SuccessAdResult successRequestAdResult = (AdResult.SuccessAdResult) this.argument;
                Intrinsics.checkNotNullParameter(adObj, "$adObj");
                Intrinsics.checkNotNullParameter(successRequestAdResult, "$successRequestAdResult");
                Intrinsics.checkNotNullParameter(value, "it");
                ResponseInfo responseInfo = adObj.getResponseInfo();
                String placement = successRequestAdResult.getAdBean().getPlacement();
                Intrinsics.checkNotNullExpressionValue(placement, "successRequestAdResult.adBean.placement");
                // Each case does the same work: the revenue value, the ad's response info and the
                // placement from its AdBean go to analAdValue, and only the ad class differs.
                AdmobAdExpanKt.analAdValue(value, responseInfo, placement);
                return;
            }
            case 10: {
                InterstitialAd adObj = (InterstitialAd) this.target;
                AdResult.SuccessAdResult successRequestAdResult = (AdResult.SuccessAdResult) this.argument;
                Intrinsics.checkNotNullParameter(adObj, "$adObj");
                Intrinsics.checkNotNullParameter(successRequestAdResult, "$successRequestAdResult");
                Intrinsics.checkNotNullParameter(value, "it");
                ResponseInfo responseInfo = adObj.getResponseInfo();
                String placement = successRequestAdResult.getAdBean().getPlacement();
                Intrinsics.checkNotNullExpressionValue(placement, "successRequestAdResult.adBean.placement");
                AdmobAdExpanKt.analAdValue(value, responseInfo, placement);
                return;
            }
            case 11: {
                AppOpenAd adObj = (AppOpenAd) this.target;
                AdResult.SuccessAdResult successRequestAdResult = (AdResult.SuccessAdResult) this.argument;
                Intrinsics.checkNotNullParameter(successRequestAdResult, "$successRequestAdResult");
                Intrinsics.checkNotNullParameter(value, "it");
                ResponseInfo responseInfo = adObj.getResponseInfo();
                String placement = successRequestAdResult.getAdBean().getPlacement();
                Intrinsics.checkNotNullExpressionValue(placement, "successRequestAdResult.adBean.placement");
                AdmobAdExpanKt.analAdValue(value, responseInfo, placement);
                return;
            }
            case 12: {
                RewardedAd adObj = (RewardedAd) this.target;
                AdResult.SuccessAdResult successRequestAdResult = (AdResult.SuccessAdResult) this.argument;
                Intrinsics.checkNotNullParameter(adObj, "$adObj");
                Intrinsics.checkNotNullParameter(successRequestAdResult, "$successRequestAdResult");
                Intrinsics.checkNotNullParameter(value, "it");
                ResponseInfo responseInfo = adObj.getResponseInfo();
                String placement = successRequestAdResult.getAdBean().getPlacement();
                Intrinsics.checkNotNullExpressionValue(placement, "successRequestAdResult.adBean.placement");
                AdmobAdExpanKt.analAdValue(value, responseInfo, placement);
                return;
            }
            case 15: {
                // The AdView is used through BaseAdView, which declares getResponseInfo.
                BaseAdView adView = (AdView) this.target;
                AdResult.SuccessAdResult successResult = (AdResult.SuccessAdResult) this.argument;
                Intrinsics.checkNotNullParameter(successResult, "$successResult");
                Intrinsics.checkNotNullParameter(value, "it");
                ResponseInfo responseInfo = adView.getResponseInfo();
                String placement = successResult.getAdBean().getPlacement();
                Intrinsics.checkNotNullExpressionValue(placement, "successResult.adBean.placement");
                AdmobAdExpanKt.analAdValue(value, responseInfo, placement);
                return;
            }
            // Any type not listed above lands here, so target must be a NativeAd and argument a
            // SuccessAdResult.
            default: {
                NativeAd unifiedNativeAd = (NativeAd) this.target;
                AdResult.SuccessAdResult successResult = (AdResult.SuccessAdResult) this.argument;
                Intrinsics.checkNotNullParameter(unifiedNativeAd, "$unifiedNativeAd");
                Intrinsics.checkNotNullParameter(successResult, "$successResult");
                Intrinsics.checkNotNullParameter(value, "it");
                ResponseInfo responseInfo = unifiedNativeAd.getResponseInfo();
                String placement = successResult.getAdBean().getPlacement();
                Intrinsics.checkNotNullExpressionValue(placement, "successResult.adBean.placement");
                AdmobAdExpanKt.analAdValue(value, responseInfo, placement);
                return;
            }
        }
    }

    @Override // com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener
    public void onNativeAdLoaded(NativeAd it) {
        // Type 13 carries the AdMobNative request and reads its load callback when the ad arrives;
        // any other type carries the callback itself, fixed at construction.
        switch (this.type) {
            case 13:
                AdBean adBean = (AdBean) this.target;
                AdRequest this$0 = (AdMobNative) this.argument;
                AdMobNative.Companion companion = AdMobNative.Companion;
                Intrinsics.checkNotNullParameter(adBean, "$adBean");
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(it, "it");
                // Ad info is printed before the callback is checked, so it is logged even when no
                // callback is registered.
                AdmobAdExpanKt.printAdInfo(adBean, it.getResponseInfo());
                AdLoadCallBack loadCallBack = this$0.getLoadCallBack();
                // With no callback registered, the loaded ad is dropped after logging.
                if (loadCallBack == null) {
                    return;
                }
                // The NativeAd is wrapped with its AdBean, 0 as the code and a fixed message.
                loadCallBack.callback(new AdResult.SuccessAdResult(it, adBean, 0, "AdMob 原生广告加载成功"));
                return;
            default:
                AdBean adBean2 = (AdBean) this.target;
                AdLoadCallBack callBack = (AdLoadCallBack) this.argument;
                AdMobNative.Companion companion2 = AdMobNative.Companion;
                Intrinsics.checkNotNullParameter(adBean2, "$adBean");
                Intrinsics.checkNotNullParameter(it, "it");
                AdmobAdExpanKt.printAdInfo(adBean2, it.getResponseInfo());
                // The callback is not null-checked at the top of this branch, so a null one is
                // allowed and ends the call after logging.
                if (callBack == null) {
                    return;
                }
                callBack.callback(new AdResult.SuccessAdResult(it, adBean2, 0, "AdMob 原生广告加载成功"));
                return;
        }
    }
}
