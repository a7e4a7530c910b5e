/*
 * Loads an AdMob rewarded interstitial for one AdBean and reports the outcome as an AdResult. The
 * flow matches the other AdMob loaders: choose the unit id, build a default request, then map the
 * SDK answer to SuccessAdResult with code 0 or FailAdResult with code 2. Here, though, the failure
 * text comes from getFailedCodeInfo applied to the numeric error code, not from the SDK message.
 * The continuation overload reports to the base class's callback. The callback overload defers the
 * load through runOnIdleUiThread and reports to its argument.
 */
package com.sysalor.ad.admob.requestAd;

import kotlin.coroutines.Continuation;

import android.content.Context;

import com.sysalor.ad.AdConfigure;
import com.sysalor.ad.ad.requestAd.AdRequest;
import com.sysalor.ad.adbase.AdResult;
import com.sysalor.ad.adbase.bean.AdBean;
import com.sysalor.ad.adbase.interfaces.AdLoadCallBack;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.Unit;

/**
 * 激励插屏
 */
public final class AdmobRewardedInterstitial extends AdRequest {
    public static final Companion Companion = new Companion(null);

    /**
     * Starts the load on the calling thread and returns Unit without waiting for the result.
     */
    @Override
    public Object load(Context context, AdBean adBean, Continuation<? super Unit> continuation) {
        // Debug mode swaps in a fixed unit id. Outside debug, the bean's id is used as the ad
        // unit.
        String adId = AdConfigure.Companion.getInstance().isDebug() ? "ca-app-pub-3940256099942544/5354046379" : adBean.getId();

        RewardedInterstitialAd.load(context, adId, new com.google.android.gms.ads.AdRequest.Builder().build(), new RewardedInterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError p0) {
                // getLoadCallBack() is read only when the SDK answers, so the callback current at
                // that time is the one used. If it is null, nothing is reported.
                AdLoadCallBack loadCallBack = getLoadCallBack();
                if (loadCallBack != null) {
                    // The message is derived from the code. For example, code 3 gives the no-fill
                    // text, and an unknown code like 9 gives the generic text ending in "code: 9".
                    loadCallBack.callback(new AdResult.FailAdResult(adBean, 2, AdmobAdExpanKt.getFailedCodeInfo(p0.getCode())));
                }
            }

            @Override
            public void onAdLoaded(RewardedInterstitialAd p0) {
                // Logging happens before the null check, so successful loads are always logged.
                AdmobAdExpanKt.printAdInfo(adBean, p0.getResponseInfo());
                AdLoadCallBack loadCallBack = getLoadCallBack();
                if (loadCallBack != null) {
                    loadCallBack.callback(new AdResult.SuccessAdResult(p0, adBean, 0, "AdMob激励插屏加载成功"));
                }
            }
        });

        return Unit.INSTANCE;
    }

    @Override
    public void load(Context context, AdBean adBean, AdLoadCallBack load) {
        String adId = AdConfigure.Companion.getInstance().isDebug() ? "ca-app-pub-3940256099942544/5354046379" : adBean.getId();

        RewardedInterstitialAdLoadCallback listener = new RewardedInterstitialAdLoadCallback() {

            @Override
            public void onAdFailedToLoad(LoadAdError p0) {
                if (load != null) {
                    load.callback(new AdResult.FailAdResult(adBean, 2, AdmobAdExpanKt.getFailedCodeInfo(p0.getCode())));
                }
            }

            @Override
            public void onAdLoaded(RewardedInterstitialAd p0) {
                AdmobAdExpanKt.printAdInfo(adBean, p0.getResponseInfo());
                if (load != null) {
                    load.callback(new AdResult.SuccessAdResult(p0, adBean, 0, "AdMob激励插屏加载成功"));
                }
            }
        };

        // Only the SDK call is deferred. The request and listener are created right away on the
        // caller's thread.
        com.google.android.gms.ads.AdRequest manager = new com.google.android.gms.ads.AdRequest.Builder().build();
        runOnIdleUiThread(new Function0() {
            @Override
            public Object invoke() {
                // The captured listener reports to the load argument, not to the base class's
                // callback.
                RewardedInterstitialAd.load(context, adId, manager, listener);
                return Unit.INSTANCE;
            }
        });
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {}
    }
}
