/*
 * Defers a native-ad load. It holds an AdLoader and an AdRequest that AdMobNative's callback-only
 * load has already built, and calling invoke just runs loadAd.
 */
package com.sysalor.ad.admob.requestAd;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

final class AdMobNative$load$2 extends Lambda implements Function0 {
    public final AdLoader $loader;
    public final AdRequest $request;

    public AdMobNative$load$2(AdLoader adLoader, AdRequest adRequest) {
        super(0);
        this.$loader = adLoader;
        this.$request = adRequest;
    }

    @Override
    public Object invoke() {
        invokeLoad();
        return Unit.INSTANCE;
    }

    public final void invokeLoad() {
        // The ad unit, handlers and listener were all fixed when the AdLoader was built, before
        // this runs.
        this.$loader.loadAd(this.$request);
    }
}
