/*
 * Loads an AdMob rewarded ad for one AdBean and reports the outcome as an AdResult. Both overloads
 * follow the same steps. They pick the unit id and build a default request. The SDK's answer is
 * then wrapped as SuccessAdResult with code 0 or FailAdResult with code 2. The continuation
 * overload starts the load at once and reports to the callback held by the AdRequest base. The
 * other overload posts the load through runOnIdleUiThread and reports to the callback passed in.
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
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.Unit;

/**
 * 激励广告
 */
public final class AdMobRewardedVideo extends AdRequest {
    public static final Companion Companion = new Companion(null);

    /**
     * Returns Unit as soon as the load has started. The result arrives later through the SDK
     * callback, not through the continuation.
     */
    @Override
    public Object load(Context context, AdBean adBean, Continuation<? super Unit> continuation) {
        // In debug mode a fixed unit id replaces the bean's own id, so adBean.getId() is only
        // requested outside debug.
        String adId = AdConfigure.Companion.getInstance().isDebug() ? "ca-app-pub-3940256099942544/5224354917" : adBean.getId();

        RewardedAd.load(context, adId, new com.google.android.gms.ads.AdRequest.Builder().build(), new RewardedAdLoadCallback() {

            @Override
            public void onAdFailedToLoad(LoadAdError p0) {
                // The base callback is read when the SDK answers, not when load was called.
                // Whatever callback is set at that moment gets the result, and with none set the
                // result is dropped.
                AdLoadCallBack loadCallBack = getLoadCallBack();
                if (loadCallBack != null) {
                    // The failure text is the SDK's own error message.
                    loadCallBack.callback(new AdResult.FailAdResult(adBean, 2, p0.getMessage()));
                }
            }

            @Override
            public void onAdLoaded(RewardedAd p0) {
                // Ad details are logged before the callback runs, even when no callback is set.
                AdmobAdExpanKt.printAdInfo(adBean, p0.getResponseInfo());
                AdLoadCallBack loadCallBack = getLoadCallBack();
                if (loadCallBack != null) {
                    loadCallBack.callback(new AdResult.SuccessAdResult(p0, adBean, 0, "AdMob激励广告加载成功"));
                }
            }
        });

        return Unit.INSTANCE;
    }

    @Override
    public void load(Context context, AdBean adBean, AdLoadCallBack load) {
        String adId = AdConfigure.Companion.getInstance().isDebug() ? "ca-app-pub-3940256099942544/5224354917" : adBean.getId();

        RewardedAdLoadCallback listener = new RewardedAdLoadCallback() {

            @Override
            public void onAdFailedToLoad(LoadAdError p0) {
                // With a null callback the outcome is dropped, though a successful load is still
                // logged.
                if (load != null) {
                    load.callback(new AdResult.FailAdResult(adBean, 2, p0.getMessage()));
                }
            }

            @Override
            public void onAdLoaded(RewardedAd p0) {
                AdmobAdExpanKt.printAdInfo(adBean, p0.getResponseInfo());
                if (load != null) {
                    load.callback(new AdResult.SuccessAdResult(p0, adBean, 0, "AdMob激励广告加载成功"));
                }
            }
        };

        // The request is built on the calling thread. Only the SDK load call itself is handed to
        // runOnIdleUiThread.
        com.google.android.gms.ads.AdRequest manager = new com.google.android.gms.ads.AdRequest.Builder().build();
        runOnIdleUiThread(new Function0() {
            @Override
            public Object invoke() {
                RewardedAd.load(context, adId, manager, listener);
                return Unit.INSTANCE;
            }
        });
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {}
    }
}
