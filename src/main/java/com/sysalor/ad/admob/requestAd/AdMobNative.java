/*
 * Requests AdMob native ads through an AdLoader in three variants. Each one picks the ad unit id
 * the same way (the sample unit when debug is on, otherwise the bean's id), builds a loader with a
 * native-ad handler and an SDK AdListener, and sends an empty AdRequest. The Continuation variant
 * loads at once and reports failures through the stored getLoadCallBack(). The other two variants
 * build the loader and request on the calling thread and defer only loadAd through
 * runOnIdleUiThread. Loaded ads travel through the forNativeAd handler, and load failures through
 * the AdListener.
 */
package com.sysalor.ad.admob.requestAd;

import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.Continuation;

import android.content.Context;

import androidx.privacysandbox.ads.adservices.java.internal.AdCallbackDispatcher;

import com.sysalor.ad.AdConfigure;
import com.sysalor.ad.ad.requestAd.AdRequest;
import com.sysalor.ad.adbase.AdResult;
import com.sysalor.ad.adbase.bean.AdBean;
import com.sysalor.ad.adbase.interfaces.AdLoadCallBack;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Unit;

public final class AdMobNative extends AdRequest {
    public static final Companion Companion = new Companion(null);

    @Override
    @NotNull
    public Object load(@NotNull Context context, @NotNull AdBean adBean, @NotNull Continuation<? super Unit> continuation) {
        String string;
        if (AdConfigure.Companion.getInstance().isDebug()) {
            // debug builds use the sample native ad unit
            string = "ca-app-pub-3940256099942544/2247696110";
        } else {
            string = adBean.getId();
        }
        // Handles load failures only. It reads the request's stored callback when the SDK reports,
        // and it captures the adBean parameter for the result.
        AdListener listener = new AdListener() {
            @Override
            public void onAdFailedToLoad(@NotNull LoadAdError loadAdError) {
                Intrinsics.checkNotNullParameter(loadAdError, "p0");
                AdLoadCallBack loadCallBack = AdMobNative.this.getLoadCallBack();
                if (loadCallBack != null) {
                    AdBean bean = adBean;
                    String message = loadAdError.getMessage();
                    Intrinsics.checkNotNullExpressionValue(message, "p0.message");
                    loadCallBack.callback(new AdResult.FailAdResult(bean, 2, message));
                }
            }
        };
        // The native-ad handler is an AdCallbackDispatcher built from the bean, this request and
        // 13, so a loaded ad is never reported by the listener above.
        AdLoader build = new AdLoader.Builder(context, string).forNativeAd(new AdCallbackDispatcher(adBean, this, 13)).withAdListener(listener).build();
        Intrinsics.checkNotNullExpressionValue(build, "Builder(context, id)\n   …istener(listener).build()");
        com.google.android.gms.ads.AdRequest build2 = new com.google.android.gms.ads.AdRequest.Builder().build();
        Intrinsics.checkNotNullExpressionValue(build2, "Builder().build()");
        build.loadAd(build2);
        // Returns Unit without suspending, and results arrive later through the handlers attached
        // to the loader.
        return Unit.INSTANCE;
    }

    @Override
    public void load(@NotNull Context context, @NotNull AdBean adBean, @Nullable AdLoadCallBack back) {
        String string;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(adBean, "adBean");
        if (AdConfigure.Companion.getInstance().isDebug()) {
            string = "ca-app-pub-3940256099942544/2247696110";
        } else {
            string = adBean.getId();
        }
        // Used as the loader's AdListener, it reports only failures to back.
        AdMobNative$load$listener$2 adMobNative$load$listener$2 = new AdMobNative$load$listener$2(back, adBean);
        // Here the dispatcher receives the caller's callback and 14, instead of this request and
        // 13 as in the Continuation variant.
        AdLoader build = new AdLoader.Builder(context, string).forNativeAd(new AdCallbackDispatcher(adBean, back, 14)).withAdListener(adMobNative$load$listener$2).build();
        Intrinsics.checkNotNullExpressionValue(build, "Builder(context, id)\n   …istener(listener).build()");
        com.google.android.gms.ads.AdRequest build2 = new com.google.android.gms.ads.AdRequest.Builder().build();
        Intrinsics.checkNotNullExpressionValue(build2, "Builder().build()");
        // The context is already used by the Builder above, on the calling thread; only the
        // network request waits for the deferred invoke.
        runOnIdleUiThread(new AdMobNative$load$2(build, build2));
    }

    @Override
    public void load(@NotNull Context context, @NotNull AdBean adBean, @Nullable AdLoadCallBack back, @Nullable com.sysalor.ad.adbase.interfaces.AdListener listener) {
        String string;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(adBean, "adBean");
        if (AdConfigure.Companion.getInstance().isDebug()) {
            string = "ca-app-pub-3940256099942544/2247696110";
        } else {
            string = adBean.getId();
        }
        // Covers failure, click and close events, and sends each to the callback or listeners as
        // listener$3 defines.
        AdMobNative$load$listener$3 adMobNative$load$listener$3 = new AdMobNative$load$listener$3(back, adBean, listener);
        // On success, this handler logs the response info, passes a SuccessAdResult holding the
        // NativeAd to back, and then calls the per-call listener's onAdLoaded. The global listener
        // is not told about loads here, while listener$3 does tell it about failures, clicks and
        // closes.
        AdLoader build = new AdLoader.Builder(context, string).forNativeAd(nativeAd -> {
            AdmobAdExpanKt.printAdInfo(adBean, nativeAd.getResponseInfo());
            if (back != null) {
                back.callback(new AdResult.SuccessAdResult(nativeAd, adBean, 0, "AdMob 原生广告加载成功"));
            }
            if (listener != null) {
                listener.onAdLoaded();
            }
        }).withAdListener(adMobNative$load$listener$3).build();
        Intrinsics.checkNotNullExpressionValue(build, "Builder(context, id)\n   …istener(listener).build()");
        com.google.android.gms.ads.AdRequest build2 = new com.google.android.gms.ads.AdRequest.Builder().build();
        Intrinsics.checkNotNullExpressionValue(build2, "Builder().build()");
        // AdMobNative$load$3 calls only loadAd, so the ad unit chosen above and both handlers are
        // already fixed in build.
        runOnIdleUiThread(new AdMobNative$load$3(build, build2));
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }
}
