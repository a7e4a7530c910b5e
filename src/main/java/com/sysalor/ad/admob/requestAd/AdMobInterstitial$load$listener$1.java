/*
 * Reports interstitial load results for AdMobInterstitial's coroutine-style load. It keeps the
 * bean and the owning AdMobInterstitial, and it reads getLoadCallBack() when each event arrives
 * rather than at construction. A failure becomes a FailAdResult with code 2 and the SDK message. A
 * loaded InterstitialAd has its response info logged and is wrapped in a SuccessAdResult, which
 * hands the ad object to the caller for showing. With no stored callback, the outcome is
 * discarded, although the success log still runs.
 */
package com.sysalor.ad.admob.requestAd;

import kotlin.jvm.internal.Intrinsics;

import com.sysalor.ad.adbase.AdResult;
import com.sysalor.ad.adbase.bean.AdBean;
import com.sysalor.ad.adbase.interfaces.AdLoadCallBack;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import org.jetbrains.annotations.NotNull;

public final class AdMobInterstitial$load$listener$1 extends InterstitialAdLoadCallback {
    public final AdBean bean;

    public final AdMobInterstitial interstitial;

    public AdMobInterstitial$load$listener$1(AdBean adBean, AdMobInterstitial interstitial) {
        this.bean = adBean;
        this.interstitial = interstitial;
    }

    @Override
    public void onAdFailedToLoad(@NotNull LoadAdError loadAdError) {
        Intrinsics.checkNotNullParameter(loadAdError, "p0");
        // Because the callback is fetched here, the one stored on the request when the SDK reports
        // is the one that receives the failure.
        AdLoadCallBack loadCallBack = this.interstitial.getLoadCallBack();
        if (loadCallBack != null) {
            AdBean adBean = this.bean;
            String message = loadAdError.getMessage();
            // A null SDK message throws here, so the callback would not be called.
            Intrinsics.checkNotNullExpressionValue(message, "p0.message");
            loadCallBack.callback(new AdResult.FailAdResult(adBean, 2, message));
        }
    }

    @Override
    public void onAdLoaded(@NotNull InterstitialAd interstitialAd) {
        Intrinsics.checkNotNullParameter(interstitialAd, "p0");
        AdmobAdExpanKt.printAdInfo(this.bean, interstitialAd.getResponseInfo());
        AdLoadCallBack loadCallBack = this.interstitial.getLoadCallBack();
        if (loadCallBack != null) {
            loadCallBack.callback(new AdResult.SuccessAdResult(interstitialAd, this.bean, 0, "AdMob 插屏广告加载成功"));
        }
    }
}
