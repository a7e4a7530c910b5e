/*
 * Maps interstitial load results for AdMobInterstitial's callback-style load to the AdLoadCallBack
 * captured at construction. A failure becomes a FailAdResult with code 2 and the SDK message. A
 * success logs the ad's response info and then wraps the InterstitialAd in a SuccessAdResult.
 * Since the callback is fixed when the listener is created, later changes to the request's stored
 * callback do not affect it.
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

public final class AdMobInterstitial$load$listener$2 extends InterstitialAdLoadCallback {
    public final AdLoadCallBack back;

    public final AdBean bean;

    public AdMobInterstitial$load$listener$2(AdBean adBean, AdLoadCallBack adLoadCallBack) {
        this.bean = adBean;
        this.back = adLoadCallBack;
    }

    @Override
    public void onAdFailedToLoad(@NotNull LoadAdError loadAdError) {
        Intrinsics.checkNotNullParameter(loadAdError, "p0");
        // A null callback is allowed: the load then runs without reporting, and only the success
        // log remains.
        AdLoadCallBack adLoadCallBack = this.back;
        if (adLoadCallBack != null) {
            AdBean adBean = this.bean;
            String message = loadAdError.getMessage();
            Intrinsics.checkNotNullExpressionValue(message, "p0.message");
            adLoadCallBack.callback(new AdResult.FailAdResult(adBean, 2, message));
        }
    }

    @Override
    public void onAdLoaded(@NotNull InterstitialAd interstitialAd) {
        Intrinsics.checkNotNullParameter(interstitialAd, "p0");
        AdmobAdExpanKt.printAdInfo(this.bean, interstitialAd.getResponseInfo());
        AdLoadCallBack adLoadCallBack = this.back;
        if (adLoadCallBack != null) {
            adLoadCallBack.callback(new AdResult.SuccessAdResult(interstitialAd, this.bean, 0, "AdMob 插屏广告加载成功"));
        }
    }
}
