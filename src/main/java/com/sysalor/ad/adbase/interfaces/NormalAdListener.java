package com.sysalor.ad.adbase.interfaces;

import com.sysalor.ad.adbase.bean.AdBean;

import functions.VoidAction;
import functions.UnaryFunction;
import functions.BinaryFunction;

import unit.UnitValue;

/**
 * Each event forwards to an optional callback registered through the setter of the same name. An
 * unset callback makes that event a no-op. The two kinds of method differ only by parameter:
 * onAdClick() fires the event, and onAdClick(action) registers the callback.
 */
public class NormalAdListener implements AdListener {
    public VoidAction<UnitValue> onAdClickCallback;
    public UnaryFunction<? super AdBean, UnitValue> onAdCloseCallback;
    public VoidAction<UnitValue> onAdDisLikeCallback;
    public VoidAction<UnitValue> onAdLoadedCallback;
    public VoidAction<UnitValue> onAdLoadedFailCallback;
    public VoidAction<UnitValue> onAdRewardedCallback;
    public UnaryFunction<? super AdBean, UnitValue> onAdShowCallback;
    public VoidAction<UnitValue> onAdSkipCallback;
    public VoidAction<UnitValue> onTimeOverCallback;
    public BinaryFunction<? super String, ? super Double, UnitValue> onValueCallback;

    /**
     * 广告点击
     */
    @Override
    public void onAdClick() {
        // The field is copied into a local before the null check, so a callback cleared meanwhile
        // is either invoked or skipped. It is never called through a null.
        VoidAction<UnitValue> action = this.onAdClickCallback;
        if (action == null) {
            return;
        }
        action.invoke();
    }

    /**
     * 广告加载完成
     */
    @Override
    public void onAdLoaded() {
        VoidAction<UnitValue> action = this.onAdLoadedCallback;
        if (action == null) {
            return;
        }
        action.invoke();
    }

    /**
     * 广告加载失败
     */
    @Override
    public void onAdLoadedFail() {
        VoidAction<UnitValue> action = this.onAdLoadedFailCallback;
        if (action == null) {
            return;
        }
        action.invoke();
    }

    /**
     * 广告奖励
     */
    @Override
    public void onAdRewarded() {
        VoidAction<UnitValue> action = this.onAdRewardedCallback;
        if (action == null) {
            return;
        }
        action.invoke();
    }

    /**
     * 广告跳过
     */
    @Override
    public void onAdSkip() {
        VoidAction<UnitValue> action = this.onAdSkipCallback;
        if (action == null) {
            return;
        }
        action.invoke();
    }

    /**
     * 广告时间结束
     */
    @Override
    public void onTimeOver() {
        VoidAction<UnitValue> action = this.onTimeOverCallback;
        if (action == null) {
            return;
        }
        action.invoke();
    }

    @Override
    public void onValue(String placement, double d) {
        BinaryFunction<? super String, ? super Double, UnitValue> function = this.onValueCallback;
        if (function == null) {
            return;
        }
        // The double is boxed to fit the generic callback.
        function.invoke(placement, Double.valueOf(d));
    }

    @Override
    public void onAdDisLike() {
        VoidAction<UnitValue> action = this.onAdDisLikeCallback;
        if (action == null) {
            return;
        }
        action.invoke();
    }

    /**
     * 广告关闭
     */
    @Override
    public void onAdClose(AdBean adBean) {
        UnaryFunction<? super AdBean, UnitValue> function = this.onAdCloseCallback;
        if (function == null) {
            return;
        }
        // adBean is passed through unchanged, even when it is null.
        function.invoke(adBean);
    }

    /**
     * 广告显示
     */
    @Override
    public void onAdShow(AdBean adBean) {
        UnaryFunction<? super AdBean, UnitValue> function = this.onAdShowCallback;
        if (function == null) {
            return;
        }
        function.invoke(adBean);
    }

    /**
     * Each setter replaces any earlier callback, so only the last one registered for an event
     * runs. Passing null turns the event off.
     */
    public final void onAdClick(VoidAction<UnitValue> onAdClick) {
        this.onAdClickCallback = onAdClick;
    }

    public final void onAdClose(UnaryFunction<? super AdBean, UnitValue> adClose) {
        this.onAdCloseCallback = adClose;
    }

    public final void onAdDisLike(VoidAction<UnitValue> onAdDisLike) {
        this.onAdDisLikeCallback = onAdDisLike;
    }

    public final void onAdLoaded(VoidAction<UnitValue> onAdLoaded) {
        this.onAdLoadedCallback = onAdLoaded;
    }

    public final void onAdLoadedFail(VoidAction<UnitValue> onAdLoadedFail) {
        this.onAdLoadedFailCallback = onAdLoadedFail;
    }

    public final void onAdRewarded(VoidAction<UnitValue> onAdRewarded) {
        this.onAdRewardedCallback = onAdRewarded;
    }

    public final void onAdShow(UnaryFunction<? super AdBean, UnitValue> onAdShow) {
        this.onAdShowCallback = onAdShow;
    }

    public final void onAdSkip(VoidAction<UnitValue> onAdSkip) {
        this.onAdSkipCallback = onAdSkip;
    }

    public final void onTimeOver(VoidAction<UnitValue> onTimeOver) {
        this.onTimeOverCallback = onTimeOver;
    }

    public final void onValue(BinaryFunction<? super String, ? super Double, UnitValue> onValue) {
        this.onValueCallback = onValue;
    }
}
