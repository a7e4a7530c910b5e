/*
 * Listens to the banner AdView created by AdMobBanner's coroutine-style load. Unlike the
 * callback-style listener, it keeps the AdMobBanner itself and calls getLoadCallBack() each time
 * an event arrives. The result therefore goes to whichever callback is stored at event time, not
 * the one stored at load time. A failure maps to FailAdResult with code 2 and the SDK message. A
 * success logs the response info and sends a SuccessAdResult wrapping the view.
 */
package com.sysalor.ad.admob.requestAd;

import kotlin.jvm.internal.Intrinsics;

import com.sysalor.ad.adbase.AdResult;
import com.sysalor.ad.adbase.bean.AdBean;
import com.sysalor.ad.adbase.interfaces.AdLoadCallBack;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;

import org.jetbrains.annotations.NotNull;

public final class AdMobBanner$load$listener$1 extends AdListener {
    public final AdBean bean;

    public final AdMobBanner banner;

    public final AdView view;

    public AdMobBanner$load$listener$1(AdBean adBean, AdView adView, AdMobBanner adMobBanner) {
        this.bean = adBean;
        this.view = adView;
        this.banner = adMobBanner;
    }

    @Override
    public void onAdFailedToLoad(@NotNull LoadAdError loadAdError) {
        Intrinsics.checkNotNullParameter(loadAdError, "p0");
        super.onAdFailedToLoad(loadAdError);
        // The callback is looked up here, not in the constructor, so one set or replaced after
        // load() started is still the one used.
        AdLoadCallBack loadCallBack = this.banner.getLoadCallBack();
        if (loadCallBack != null) {
            AdBean adBean = this.bean;
            String message = loadAdError.getMessage();
            Intrinsics.checkNotNullExpressionValue(message, "p0.message");
            loadCallBack.callback(new AdResult.FailAdResult(adBean, 2, message));
        }
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        AdBean adBean = this.bean;
        BaseAdView baseAdView = this.view;
        // A null view passes null response info to printAdInfo instead of throwing.
        AdmobAdExpanKt.printAdInfo(adBean, baseAdView != null ? baseAdView.getResponseInfo() : null);
        AdLoadCallBack loadCallBack = this.banner.getLoadCallBack();
        if (loadCallBack != null) {
            loadCallBack.callback(new AdResult.SuccessAdResult(this.view, this.bean, 0, "AdMob横幅广告加载成功"));
        }
    }
}
