/*
 * Requests AdMob interstitial ads through two entry points. Both choose the ad unit id (the sample
 * unit when debug is on, otherwise the bean's id) and call InterstitialAd.load with an empty
 * AdRequest and an InterstitialAdLoadCallback. The Continuation overload loads immediately, and
 * its listener reads the stored load callback at event time. The callback overload resolves the id
 * and builds its listener on the calling thread, then defers only the SDK call through
 * AdMobInterstitial$load$2 and runOnIdleUiThread.
 */
package com.sysalor.ad.admob.requestAd;

import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.Continuation;

import android.content.Context;

import com.sysalor.ad.AdConfigure;
import com.sysalor.ad.ad.requestAd.AdRequest;
import com.sysalor.ad.adbase.bean.AdBean;
import com.sysalor.ad.adbase.interfaces.AdLoadCallBack;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Unit;

public final class AdMobInterstitial extends AdRequest {
    public static final Companion Companion = new Companion(null);

    @Override
    @NotNull
    public Object load(@NotNull Context context, @NotNull AdBean adBean, @NotNull Continuation<? super Unit> continuation) {
        String string;
        if (AdConfigure.Companion.getInstance().isDebug()) {
            // debug builds use the sample interstitial ad unit
            string = "ca-app-pub-3940256099942544/1033173712";
        } else {
            string = adBean.getId();
        }
        // The listener is given this request instead of a callback, so reporting depends on
        // getLoadCallBack() when the SDK answers.
        AdMobInterstitial$load$listener$1 adMobInterstitial$load$listener$1 = new AdMobInterstitial$load$listener$1(adBean, this);
        InterstitialAd.load(context, string, new com.google.android.gms.ads.AdRequest.Builder().build(), adMobInterstitial$load$listener$1);
        // Returns Unit without suspending, and the loaded ad reaches the caller only through the
        // stored callback.
        return Unit.INSTANCE;
    }

    @Override
    public void load(@NotNull Context context, @NotNull AdBean adBean, @Nullable AdLoadCallBack back) {
        String string;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(adBean, "adBean");
        // Unlike the banner's callback overload, the debug check runs here on the calling thread,
        // before any deferral.
        if (AdConfigure.Companion.getInstance().isDebug()) {
            string = "ca-app-pub-3940256099942544/1033173712";
        } else {
            string = adBean.getId();
        }
        // The caller's callback is bound now, so a null back leaves this load with no result
        // delivery.
        AdMobInterstitial$load$listener$2 adMobInterstitial$load$listener$2 = new AdMobInterstitial$load$listener$2(adBean, back);
        // Only InterstitialAd.load is deferred, and it runs with the id chosen above.
        runOnIdleUiThread(new AdMobInterstitial$load$2(context, string, adMobInterstitial$load$listener$2));
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }
}
