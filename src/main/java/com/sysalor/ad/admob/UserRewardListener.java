/*
 * Bridges AdMob's earned-reward callback to this library's listeners. When the user earns a
 * reward, it first notifies the listener given for the request, then the loader's global listener
 * if one is set. The RewardItem is not read, so every reward produces the same single onAdRewarded
 * call on each listener.
 */
package com.sysalor.ad.admob;

import com.sysalor.ad.adbase.interfaces.AdListener;
import com.sysalor.ad.adbase.interfaces.NormalAdListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public final class UserRewardListener implements OnUserEarnedRewardListener {

    public final int variant;
    public final AdListener adListener;
    public final AdMobLoader adMobLoader;

    public UserRewardListener(AdListener adListener, AdMobLoader adMobLoader, int variant) {
        this.variant = variant;
        this.adListener = adListener;
        this.adMobLoader = adMobLoader;
    }

    @Override
    public final void onUserEarnedReward(RewardItem it) {
        // Variant 0 and every other value take identical steps, so the variant does not change
        // what is notified.
        switch (variant) {
            case 0:
                AdListener adListener = this.adListener;
                AdMobLoader loader = this.adMobLoader;
                // The request listener is notified before the global one. A null adListener throws
                // here, and the global listener is then skipped.
                adListener.onAdRewarded();
                // The global listener is looked up at reward time, so one set on the loader after
                // this object was built still receives the reward.
                NormalAdListener globalListener = loader.getGlobalListener();
                if (globalListener == null) {
                    return;
                }
                globalListener.onAdRewarded();
                return;
            default:
                AdListener adListener2 = this.adListener;
                AdMobLoader loader2 = this.adMobLoader;
                adListener2.onAdRewarded();
                NormalAdListener globalListener2 = loader2.getGlobalListener();
                if (globalListener2 == null) {
                    return;
                }
                globalListener2.onAdRewarded();
                return;
        }
    }
}
