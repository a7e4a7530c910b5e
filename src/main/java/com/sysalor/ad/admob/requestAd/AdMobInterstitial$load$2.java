/*
 * Defers an interstitial load. It holds the context, the ad unit id already chosen by
 * AdMobInterstitial, and the SDK load callback. When invoked, it calls InterstitialAd.load with a
 * fresh, empty AdRequest.
 */
package com.sysalor.ad.admob.requestAd;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

final class AdMobInterstitial$load$2 extends Lambda implements Function0 {
    public final String $adUnitId;
    public final InterstitialAdLoadCallback $callback;
    public final Context $context;

    public AdMobInterstitial$load$2(Context context, String str, InterstitialAdLoadCallback interstitialAdLoadCallback) {
        super(0);
        this.$context = context;
        this.$adUnitId = str;
        this.$callback = interstitialAdLoadCallback;
    }

    @Override
    public Object invoke() {
        invokeLoad();
        return Unit.INSTANCE;
    }

    public final void invokeLoad() {
        // The AdRequest is built at invoke time, so each invocation sends a new one.
        InterstitialAd.load(this.$context, this.$adUnitId, new AdRequest.Builder().build(), this.$callback);
    }
}
