/*
 * Requests AdMob banner ads through two entry points that share the same setup. Each picks the ad
 * unit id (the sample unit when debug is on, otherwise the bean's id), builds an AdView sized by
 * AdmobAdExpanKt.getAdSize, attaches a listener and calls loadAd. The Continuation overload does
 * this at once and reports through the request's stored load callback. The callback overload wraps
 * the same steps in AdMobBanner$load$2, hands that to runOnIdleUiThread, and reports to the
 * callback it was given.
 */
package com.sysalor.ad.admob.requestAd;

import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.Continuation;

import android.content.Context;

import com.sysalor.ad.AdConfigure;
import com.sysalor.ad.ad.requestAd.AdRequest;
import com.sysalor.ad.adbase.bean.AdBean;
import com.sysalor.ad.adbase.interfaces.AdLoadCallBack;
import com.google.android.gms.ads.AdView;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Unit;

public final class AdMobBanner extends AdRequest {
    public static final Companion Companion = new Companion(null);

    @Override
    @NotNull
    public Object load(@NotNull Context context, @NotNull AdBean adBean, @NotNull Continuation<? super Unit> continuation) {
        String string;
        if (AdConfigure.Companion.getInstance().isDebug()) {
            // debug builds use the sample banner ad unit
            string = "ca-app-pub-3940256099942544/6300978111";
        } else {
            string = adBean.getId();
        }
        // A new view is created on every call, and callers receive it only inside the
        // SuccessAdResult.
        final AdView adView = new AdView(context);
        adView.setAdUnitId(string);
        adView.setAdSize(AdmobAdExpanKt.getAdSize(context));
        adView.setAdListener(new AdMobBanner$load$listener$1(adBean, adView, this));
        com.google.android.gms.ads.AdRequest build = new com.google.android.gms.ads.AdRequest.Builder().build();
        Intrinsics.checkNotNullExpressionValue(build, "Builder()\n            .build()");
        adView.loadAd(build);
        // Returns without suspending, so the outcome arrives later through getLoadCallBack(),
        // whatever callback is stored at that point.
        return Unit.INSTANCE;
    }

    @Override
    public void load(@NotNull Context context, @NotNull AdBean adBean, @Nullable AdLoadCallBack back) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(adBean, "adBean");
        // Only the null checks run on the calling thread; creating the AdView and calling loadAd
        // wait until the deferred function is invoked.
        runOnIdleUiThread(new AdMobBanner$load$2(adBean, context, back));
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }
}
