/*
 * Handles an ad-closed callback. It logs the ad's type and placement, then preloads the same
 * placement again for splash, interstitial, rewarded video and rewarded interstitial ads. For the
 * last three types it also clears AdInterstitialHelper.shown, undoing what AdShowListener sets
 * when the ad appears. A single shared INSTANCE is used because the listener holds no state.
 */
package app.ads3;

import com.sysalor.ad.adbase.bean.AdBean;

import kotlin.jvm.internal.Intrinsics;

import app.ads.AdExtKt2;
import app.ads.AdInterstitialHelper;

import app.logging.Logger;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class AdCloseListener extends Lambda<Unit> implements Function1<AdBean, Unit> {
    public static final AdCloseListener INSTANCE = new AdCloseListener();

    public AdCloseListener() {
        super(1);
    }

    @Override
    public final Unit invoke(AdBean adBean) {
        Intrinsics.checkNotNullParameter(adBean, "it");
        Logger.Tree tree = Logger.tree;
        tree.setTag("广告SdkAd");
        tree.log("onAdClose->" + adBean.getAdType() + "," + adBean.getPlacement());
        String adType = adBean.getAdType();
        // A null type, or any type not listed, skips both the preload and the flag reset.
        if (adType != null) {
            switch (adType) {
                case "splash":
                case "interstitial":
                case "rewardedvideo":
                case "rewardedInterstitial":
                    String placement = adBean.getPlacement();
                    // A null placement throws here, before any preload is requested.
                    Intrinsics.checkNotNullExpressionValue(placement, "it.placement");
                    // preload takes an array of placements; only the closed ad's placement is
                    // passed, so other placements are not refreshed.
                    AdExtKt2.preload(new String[]{placement});
                    break;
            }
        }

        // Splash is left out of this second switch, so closing a splash ad preloads it but never
        // touches the shown flag.
        String type = adBean.getAdType();
        if (type != null) {
            switch (type) {
                case "interstitial":
                case "rewardedvideo":
                case "rewardedInterstitial":
                    AdInterstitialHelper.shown = false;
                    break;

            }
        }

        return Unit.INSTANCE;
    }
}
