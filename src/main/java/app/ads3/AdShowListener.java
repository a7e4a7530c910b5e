/*
 * Handles an ad-shown callback. It logs the type and placement and sets AdInterstitialHelper.shown
 * to true for full-screen types other than splash. It then counts the impression in a background
 * coroutine. AdCloseListener resets the same flag when such an ad closes.
 */
package app.ads3;

import com.sysalor.ad.adbase.bean.AdBean;

import kotlin.jvm.internal.Intrinsics;

import app.ads.AdInterstitialHelper;

import app.logging.Logger;
import kotlin.jvm.functions.Function1;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

import kotlin.jvm.internal.Lambda;


import kotlin.Unit;

public final class AdShowListener extends Lambda<Unit> implements Function1<AdBean, Unit> {
    public static final AdShowListener INSTANCE = new AdShowListener();

    public AdShowListener() {
        super(1);
    }

    @Override
    public final Unit invoke(AdBean adBean) {

        Intrinsics.checkNotNullParameter(adBean, "it");
        Logger.Tree tree = Logger.tree;
        tree.setTag("广告SdkAd");
        tree.log("onAdShow->" + adBean.getAdType() + "," + adBean.getPlacement());

        String adType = adBean.getAdType();
        if (adType != null) {
            switch (adType) {
                // These are the three types AdCloseListener resets, so the flag stays true only
                // between show and close.
                case "interstitial":
                case "rewardedvideo":
                case "rewardedInterstitial":
                    AdInterstitialHelper.shown = true;
                    break;
            }
        }
        // The count runs on GlobalScope, so invoke returns at once without waiting, and the job is
        // not tied to any caller's lifecycle.
        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> AdImpressionCounterKt.countImpression(adBean, continuation));
        return Unit.INSTANCE;
    }
}
