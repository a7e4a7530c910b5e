/*
 * Loads an AdMob app-open ad for a splash screen, always requesting portrait orientation, and
 * reports the outcome as an AdResult. It picks the unit id (a fixed one in debug mode, otherwise
 * the bean's id) and builds a default request. The SDK answer becomes SuccessAdResult with code 0
 * or FailAdResult with code 2 carrying the SDK message. The continuation overload loads
 * immediately and reports to the AdRequest base callback. The callback overload posts the load
 * through runOnIdleUiThread and reports to the callback it was given.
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
import com.google.android.gms.ads.appopen.AppOpenAd;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.Unit;

/**
 * 开屏广告
 */
public final class AdmobSplash extends AdRequest {
    public static final Companion Companion = new Companion(null);

    /**
     * Returns Unit right after starting the load. The continuation is not used to deliver the
     * result.
     */
    @Override
    public Object load(Context context, AdBean adBean, Continuation<? super Unit> continuation) {
        String adId = AdConfigure.Companion.getInstance().isDebug() ? "ca-app-pub-3940256099942544/9257395921" : adBean.getId();

        // The orientation is fixed to portrait for both overloads and does not follow the device's
        // current orientation.
        AppOpenAd.load(context, adId, new com.google.android.gms.ads.AdRequest.Builder().build(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError p0) {
                // The base callback is fetched at answer time. If it is unset then, the result is
                // dropped without error.
                AdLoadCallBack loadCallBack = getLoadCallBack();
                if (loadCallBack != null) {
                    loadCallBack.callback(new AdResult.FailAdResult(adBean, 2, p0.getMessage()));
                }
            }

            @Override
            public void onAdLoaded(AppOpenAd p0) {
                // The response info is logged before reporting, including the mediation adapter
                // class name when present.
                AdmobAdExpanKt.printAdInfo(adBean, p0.getResponseInfo());
                AdLoadCallBack loadCallBack = getLoadCallBack();
                if (loadCallBack != null) {
                    loadCallBack.callback(new AdResult.SuccessAdResult(p0, adBean, 0, "Admob 开屏广告加载成功"));
                }
            }
        });

        return Unit.INSTANCE;
    }

    @Override
    public void load(Context context, AdBean adBean, AdLoadCallBack load) {
        String adId = AdConfigure.Companion.getInstance().isDebug() ? "ca-app-pub-3940256099942544/9257395921" : adBean.getId();

        AppOpenAd.AppOpenAdLoadCallback listener = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError p0) {
                if (load != null) {
                    load.callback(new AdResult.FailAdResult(adBean, 2, p0.getMessage()));
                }
            }

            @Override
            public void onAdLoaded(AppOpenAd p0) {
                AdmobAdExpanKt.printAdInfo(adBean, p0.getResponseInfo());
                if (load != null) {
                    load.callback(new AdResult.SuccessAdResult(p0, adBean, 0, "Admob 开屏广告加载成功"));
                }
            }
        };

        // The request is built now, and the AppOpenAd.load call runs later, whenever
        // runOnIdleUiThread executes the block.
        com.google.android.gms.ads.AdRequest manager = new com.google.android.gms.ads.AdRequest.Builder().build();
        runOnIdleUiThread(new Function0() {
            @Override
            public Object invoke() {
                // Uses the same portrait constant and the same captured listener, so the results
                // reach the load argument.
                AppOpenAd.load(context, adId, manager, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, listener);
                return Unit.INSTANCE;
            }
        });
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {}
    }
}
