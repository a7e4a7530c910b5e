package app.ads3;

import com.sysalor.ad.adbase.bean.AdBean;

import a.f_2;

import app.ads.AdExtKt2;
import app.ads.AdInterstitialHelper;

import h5.l_2;

import i5.h_2;

import x4.j_2;

public final class AdCloseListener extends h_2 implements l_2 {
    public static final AdCloseListener INSTANCE = new AdCloseListener();

    public AdCloseListener() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        AdBean adBean = (AdBean) obj;
        f_2.h(adBean, "it");
        l7.a_2.a_3 tree = l7.a_2.a_5;
        tree.c("广告SdkAd");
        tree.a("onAdClose->" + adBean.getAdType() + "," + adBean.getPlacement());
        String adType = adBean.getAdType();
        // Switching on a null String throws, so a missing type skips both switches.
        if (adType != null) {
            // Closing a splash, interstitial or rewarded ad preloads the same placement again;
            // other types are not reloaded.
            switch (adType) {
                case "splash":
                case "interstitial":
                case "rewardedvideo":
                case "rewardedInterstitial":
                    String placement = adBean.getPlacement();
                    f_2.g(placement, "it.placement");
                    AdExtKt2.preload(new String[]{placement});
                    break;
            }
        }

        String type = adBean.getAdType();
        if (type != null) {
            // Splash is left out: only the types that set loading to true on show reset it here.
            switch (type) {
                case "interstitial":
                case "rewardedvideo":
                case "rewardedInterstitial":
                    AdInterstitialHelper.loading = false;
                    break;

            }
        }

        return j_2.a;
    }
}
