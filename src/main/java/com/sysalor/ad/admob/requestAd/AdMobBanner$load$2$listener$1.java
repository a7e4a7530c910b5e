/*
 * Relays a banner AdView's load outcome to the callback that was captured when the load was
 * requested. AdMobBanner$load$2.invokeLoad attaches it with the bean, the view it listens to and
 * the caller's AdLoadCallBack. A failure becomes a FailAdResult with code 2 and the SDK error
 * message. A success logs the view's response info and becomes a SuccessAdResult wrapping the
 * view. With a null callback, both outcomes are dropped without notice.
 */
package com.sysalor.ad.admob.requestAd;

import kotlin.jvm.internal.Intrinsics;

import com.sysalor.ad.adbase.AdResult;
import com.sysalor.ad.adbase.bean.AdBean;
import com.sysalor.ad.adbase.interfaces.AdLoadCallBack;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import org.jetbrains.annotations.NotNull;

public final class AdMobBanner$load$2$listener$1 extends AdListener {
    public final AdBean bean;

    public final AdLoadCallBack back;

    public final AdView view;

    public AdMobBanner$load$2$listener$1(AdBean adBean, AdView adView, AdLoadCallBack adLoadCallBack) {
        this.bean = adBean;
        this.view = adView;
        this.back = adLoadCallBack;
    }

    @Override
    public void onAdFailedToLoad(@NotNull LoadAdError loadAdError) {
        Intrinsics.checkNotNullParameter(loadAdError, "p0");
        super.onAdFailedToLoad(loadAdError);
        AdLoadCallBack adLoadCallBack = this.back;
        if (adLoadCallBack != null) {
            AdBean adBean = this.bean;
            String message = loadAdError.getMessage();
            // checkNotNullExpressionValue throws if the SDK gives a null message, so in that case
            // the callback is never reached.
            Intrinsics.checkNotNullExpressionValue(message, "p0.message");
            adLoadCallBack.callback(new AdResult.FailAdResult(adBean, 2, message));
        }
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // The response info is logged before the callback runs, so it is recorded even when no
        // callback is set.
        AdmobAdExpanKt.printAdInfo(this.bean, this.view.getResponseInfo());
        AdLoadCallBack adLoadCallBack = this.back;
        if (adLoadCallBack != null) {
            adLoadCallBack.callback(new AdResult.SuccessAdResult(this.view, this.bean, 0, "AdMob横幅广告加载成功"));
        }
    }
}
