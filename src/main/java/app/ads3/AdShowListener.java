package app.ads3;

import com.sysalor.ad.adbase.bean.AdBean;

import a.f_2;

import app.ads.AdInterstitialHelper;

import h5.l_2;

import i5.h_2;

import r5.a1_2;

import x4.j_2;

public final class AdShowListener extends h_2 implements l_2 {
    public static final AdShowListener INSTANCE = new AdShowListener();

    public AdShowListener() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        AdBean adBean = (AdBean) obj;

        f_2.h(adBean, "it");
        l7.a_2.a_3 tree = l7.a_2.a_5;
        tree.c("广告SdkAd");
        tree.a("onAdShow->" + adBean.getAdType() + "," + adBean.getPlacement());

        String adType = adBean.getAdType();
        // Switching on a null String throws, so a missing type skips this block.
        if (adType != null) {
            // Set for exactly the types whose close resets it in AdCloseListener.
            switch (adType) {
                case "interstitial":
                case "rewardedvideo":
                case "rewardedInterstitial":
                    AdInterstitialHelper.loading = true;
                    break;
            }
        }
        r5.e.j(a1_2.c, null, new AdImpressionCounter(adBean, null), 3);
        return j_2.a;
    }
}
