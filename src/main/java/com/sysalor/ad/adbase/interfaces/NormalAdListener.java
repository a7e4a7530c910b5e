/*
 * Lets a caller handle ad events by registering lambdas instead of subclassing. Each event has one
 * nullable callback field, set through the same-named overload that takes a function, and the
 * interface override invokes it when present. An event whose callback is unset is ignored without
 * error. Registering again replaces the earlier handler rather than adding one, so each event has
 * at most one handler. The fields are public, so code can also assign them directly, and
 * subclasses can override the event methods.
 */
package com.sysalor.ad.adbase.interfaces;

import com.sysalor.ad.adbase.bean.AdBean;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public class NormalAdListener implements AdListener {
    /**
     * All callback fields start as null, meaning the matching event is ignored.
     */
    public Function0<Unit> onAdClickCallback;
    public Function1<? super AdBean, Unit> onAdCloseCallback;
    public Function0<Unit> onAdDisLikeCallback;
    public Function0<Unit> onAdLoadedCallback;
    public Function0<Unit> onAdLoadedFailCallback;
    public Function0<Unit> onAdRewardedCallback;
    public Function1<? super AdBean, Unit> onAdShowCallback;
    public Function0<Unit> onAdSkipCallback;
    public Function0<Unit> onTimeOverCallback;
    /**
     * Receives the placement and the reported amount.
     */
    public Function2<? super String, ? super Double, Unit> onValueCallback;

    /**
     * 广告点击
     */
    @Override
    public void onAdClick() {
        // The field is read once into a local, so the value checked for null is the one invoked
        // even if the field is reassigned meanwhile.
        Function0<Unit> action = this.onAdClickCallback;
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
        Function0<Unit> action = this.onAdLoadedCallback;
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
        Function0<Unit> action = this.onAdLoadedFailCallback;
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
        Function0<Unit> action = this.onAdRewardedCallback;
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
        Function0<Unit> action = this.onAdSkipCallback;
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
        Function0<Unit> action = this.onTimeOverCallback;
        if (action == null) {
            return;
        }
        action.invoke();
    }

    @Override
    public void onValue(String placement, double d) {
        Function2<? super String, ? super Double, Unit> function = this.onValueCallback;
        if (function == null) {
            return;
        }
        // The double is boxed because the function type takes object arguments.
        function.invoke(placement, Double.valueOf(d));
    }

    @Override
    public void onAdDisLike() {
        Function0<Unit> action = this.onAdDisLikeCallback;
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
        Function1<? super AdBean, Unit> function = this.onAdCloseCallback;
        if (function == null) {
            return;
        }
        // The bean is passed through unchanged, including when it is null.
        function.invoke(adBean);
    }

    /**
     * 广告显示
     */
    @Override
    public void onAdShow(AdBean adBean) {
        Function1<? super AdBean, Unit> function = this.onAdShowCallback;
        if (function == null) {
            return;
        }
        function.invoke(adBean);
    }

    /**
     * The overloads that take a function only register a handler; the ones matching the interface
     * fire it. Passing null clears the handler.
     */
    public final void onAdClick(Function0<Unit> onAdClick) {
        this.onAdClickCallback = onAdClick;
    }

    /**
     * The handler receives the AdBean given to the close event.
     */
    public final void onAdClose(Function1<? super AdBean, Unit> adClose) {
        this.onAdCloseCallback = adClose;
    }

    public final void onAdDisLike(Function0<Unit> onAdDisLike) {
        this.onAdDisLikeCallback = onAdDisLike;
    }

    public final void onAdLoaded(Function0<Unit> onAdLoaded) {
        this.onAdLoadedCallback = onAdLoaded;
    }

    public final void onAdLoadedFail(Function0<Unit> onAdLoadedFail) {
        this.onAdLoadedFailCallback = onAdLoadedFail;
    }

    public final void onAdRewarded(Function0<Unit> onAdRewarded) {
        this.onAdRewardedCallback = onAdRewarded;
    }

    /**
     * The handler receives the AdBean given to the show event.
     */
    public final void onAdShow(Function1<? super AdBean, Unit> onAdShow) {
        this.onAdShowCallback = onAdShow;
    }

    public final void onAdSkip(Function0<Unit> onAdSkip) {
        this.onAdSkipCallback = onAdSkip;
    }

    public final void onTimeOver(Function0<Unit> onTimeOver) {
        this.onTimeOverCallback = onTimeOver;
    }

    /**
     * Replaces any earlier value handler; only the latest one is called.
     */
    public final void onValue(Function2<? super String, ? super Double, Unit> onValue) {
        this.onValueCallback = onValue;
    }
}
