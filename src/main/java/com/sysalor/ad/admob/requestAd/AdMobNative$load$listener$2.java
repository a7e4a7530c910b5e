/*
 * Handles load failures for AdMobNative's callback-only load. It overrides only onAdFailedToLoad
 * and turns the SDK error into a FailAdResult with code 2 and the message, then hands it to the
 * callback captured at construction. Loaded native ads never pass through it; they go to the
 * forNativeAd handler set on the same AdLoader.
 */
package com.sysalor.ad.admob.requestAd;

import kotlin.jvm.internal.Intrinsics;

import com.sysalor.ad.adbase.AdResult;
import com.sysalor.ad.adbase.bean.AdBean;
import com.sysalor.ad.adbase.interfaces.AdLoadCallBack;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import org.jetbrains.annotations.NotNull;

public final class AdMobNative$load$listener$2 extends AdListener {
    public final AdLoadCallBack back;

    public final AdBean bean;

    public AdMobNative$load$listener$2(AdLoadCallBack adLoadCallBack, AdBean adBean) {
        this.back = adLoadCallBack;
        this.bean = adBean;
    }

    @Override
    public void onAdFailedToLoad(@NotNull LoadAdError loadAdError) {
        Intrinsics.checkNotNullParameter(loadAdError, "p0");
        // With a null callback, the failure is dropped silently, because no other receiver is
        // notified here.
        AdLoadCallBack adLoadCallBack = this.back;
        if (adLoadCallBack != null) {
            AdBean adBean = this.bean;
            String message = loadAdError.getMessage();
            Intrinsics.checkNotNullExpressionValue(message, "p0.message");
            adLoadCallBack.callback(new AdResult.FailAdResult(adBean, 2, message));
        }
    }
}
