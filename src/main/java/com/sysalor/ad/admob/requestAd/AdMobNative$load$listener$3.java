/*
 * Handles native-ad events for the AdMobNative overload that takes a per-call AdListener. It sends
 * SDK events to up to three receivers: the load callback (on failure only), the global
 * NormalAdListener from AdConfigure, and the per-call listener. Any receiver that is null is
 * skipped. Success is not handled here; the forNativeAd lambda in AdMobNative reports it.
 */
package com.sysalor.ad.admob.requestAd;

import kotlin.jvm.internal.Intrinsics;

import com.sysalor.ad.AdConfigure;
import com.sysalor.ad.adbase.AdResult;
import com.sysalor.ad.adbase.bean.AdBean;
import com.sysalor.ad.adbase.interfaces.AdLoadCallBack;
import com.sysalor.ad.adbase.interfaces.NormalAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import org.jetbrains.annotations.NotNull;

public final class AdMobNative$load$listener$3 extends AdListener {
    public final AdLoadCallBack back;

    public final AdBean bean;

    public final com.sysalor.ad.adbase.interfaces.AdListener listener;

    public AdMobNative$load$listener$3(AdLoadCallBack adLoadCallBack, AdBean adBean, com.sysalor.ad.adbase.interfaces.AdListener adListener) {
        this.back = adLoadCallBack;
        this.bean = adBean;
        this.listener = adListener;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        // The global listener is read from AdConfigure on each event, so replacing it there
        // affects later clicks and closes. It is notified before the per-call listener.
        NormalAdListener onGlobalListener = AdConfigure.Companion.getInstance().getOnGlobalListener();
        if (onGlobalListener != null) {
            onGlobalListener.onAdClick();
        }
        com.sysalor.ad.adbase.interfaces.AdListener adListener = this.listener;
        if (adListener != null) {
            adListener.onAdClick();
        }
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        NormalAdListener onGlobalListener = AdConfigure.Companion.getInstance().getOnGlobalListener();
        if (onGlobalListener != null) {
            // Both listeners receive the same bean, so a close can be matched to the ad that was
            // requested.
            onGlobalListener.onAdClose(this.bean);
        }
        com.sysalor.ad.adbase.interfaces.AdListener adListener = this.listener;
        if (adListener != null) {
            adListener.onAdClose(this.bean);
        }
    }

    @Override
    public void onAdFailedToLoad(@NotNull LoadAdError loadAdError) {
        Intrinsics.checkNotNullParameter(loadAdError, "p0");
        // On failure, the load callback receives the FailAdResult first, then the global listener
        // and then the per-call listener are told. Neither listener receives the error message.
        AdLoadCallBack adLoadCallBack = this.back;
        if (adLoadCallBack != null) {
            AdBean adBean = this.bean;
            String message = loadAdError.getMessage();
            Intrinsics.checkNotNullExpressionValue(message, "p0.message");
            adLoadCallBack.callback(new AdResult.FailAdResult(adBean, 2, message));
        }
        NormalAdListener onGlobalListener = AdConfigure.Companion.getInstance().getOnGlobalListener();
        if (onGlobalListener != null) {
            onGlobalListener.onAdLoadedFail();
        }
        com.sysalor.ad.adbase.interfaces.AdListener adListener = this.listener;
        if (adListener != null) {
            adListener.onAdLoadedFail();
        }
    }
}
