/*
 * Callback interface for ad events, from load result through show, skip, reward, click and close;
 * onValue reports a placement's revenue.
 */
package com.sysalor.ad.adbase.interfaces;

import com.sysalor.ad.adbase.bean.AdBean;

/**
 * 广告事件回调
 */
public interface AdListener {
    void onValue(String placementId, double revenue);

    void onAdLoaded();

    void onAdShow(AdBean adBean);

    void onAdLoadedFail();

    void onAdSkip();

    void onAdRewarded();

    void onAdClose(AdBean adBean);

    void onTimeOver();

    void onAdClick();

    void onAdDisLike();
}
