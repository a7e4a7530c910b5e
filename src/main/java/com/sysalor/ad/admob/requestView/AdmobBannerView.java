/*
 * Supplies the view for a loaded banner ad. It takes the ad object from a successful result, uses
 * it only if it is an AdView, attaches a paid-event listener to it and returns it. nativeAdView is
 * null-checked but not otherwise used.
 */
package com.sysalor.ad.admob.requestView;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import androidx.privacysandbox.ads.adservices.java.internal.AdCallbackDispatcher;

import com.sysalor.ad.adbase.AdContentView;
import com.sysalor.ad.adbase.AdResult;
import com.sysalor.ad.adbase.interfaces.IRequestView;
import com.google.android.gms.ads.AdView;

public final class AdmobBannerView implements IRequestView {
    @Override // com.sysalor.ad.adbase.interfaces.IRequestView
    public View getAdView(AdResult.SuccessAdResult successResult, AdContentView nativeAdView) {
        Intrinsics.checkNotNullParameter(successResult, "successResult");
        Intrinsics.checkNotNullParameter(nativeAdView, "nativeAdView");
        Object adObject = successResult.getAdObject();
        // An ad object of any other type yields null rather than a ClassCastException.
        AdView adView = adObject instanceof AdView ? (AdView) adObject : null;
        if (adView != null) {
            // Registers an AdCallbackDispatcher built from this view and the result as the
            // listener for paid events.
            adView.setOnPaidEventListener(new AdCallbackDispatcher(adView, successResult, 15));
        }
        // This may be null, so callers must handle a missing view.
        return adView;
    }
}
