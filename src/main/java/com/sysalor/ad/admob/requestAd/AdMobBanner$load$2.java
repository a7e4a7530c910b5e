/*
 * Holds the deferred body of AdMobBanner's callback-style load. It captures the bean, the context
 * and the callback, and only when invoked does it create an AdView, size it from the context,
 * attach a listener and start the request. Because all view work happens inside invoke, nothing is
 * built until whatever runs this Function0 calls it. invoke returns Unit to fit the Kotlin
 * function type.
 */
package com.sysalor.ad.admob.requestAd;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.sysalor.ad.AdConfigure;
import com.sysalor.ad.adbase.bean.AdBean;
import com.sysalor.ad.adbase.interfaces.AdLoadCallBack;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

final class AdMobBanner$load$2 extends Lambda implements Function0 {
    public final AdLoadCallBack $back;
    public final Context $context;
    public final AdBean $bean;

    public AdMobBanner$load$2(AdBean adBean, Context context, AdLoadCallBack adLoadCallBack) {
        super(0);
        this.$bean = adBean;
        this.$context = context;
        this.$back = adLoadCallBack;
    }

    @Override
    public Object invoke() {
        invokeLoad();
        return Unit.INSTANCE;
    }

    public final void invokeLoad() {
        String string;
        // The debug flag is read at invoke time rather than at construction, so a flag change in
        // between selects the other ad unit.
        if (AdConfigure.Companion.getInstance().isDebug()) {
            string = "ca-app-pub-3940256099942544/6300978111";
        } else {
            string = this.$bean.getId();
        }
        final AdView adView = new AdView(this.$context);
        Context context = this.$context;
        adView.setAdUnitId(string);
        adView.setAdSize(AdmobAdExpanKt.getAdSize(context));
        // The listener is attached before loadAd, so it is in place for the first load event and
        // hands both outcomes to the captured callback.
        adView.setAdListener(new AdMobBanner$load$2$listener$1(this.$bean, adView, this.$back));
        AdRequest build = new AdRequest.Builder().build();
        Intrinsics.checkNotNullExpressionValue(build, "Builder()\n                .build()");
        adView.loadAd(build);
    }
}
