/*
 * Turns each ad listener event into a broadcast restricted to this app's package. The action is
 * the tag given at construction followed by a fixed suffix for each event. Most events send no
 * data, while close and show attach the AdBean under the "ad_bean" extra. Every send goes through
 * the application context held by AdConfigure's singleton, and any failure is caught and only
 * logged, so listener calls never throw from the send itself.
 */
package com.sysalor.ad.adbase.interfaces;

import android.content.Context;
import android.content.Intent;

import com.sysalor.ad.AdConfigure;
import com.sysalor.ad.adbase.bean.AdBean;
import com.sysalor.ad.util.AdLogKt;

public class AdBroadcast implements AdListener {

    public static final Companion Companion = new Companion();
    /**
     * Each suffix starts with a dot and is appended to the tag as-is. For example, tag "x" with
     * ACTION_ON_AD_CLICK gives "x.com.sysalor.ad.onAdClick".
     */
    public static final String ACTION_ON_AD_CLICK = ".com.sysalor.ad.onAdClick";
    public static final String ACTION_ON_AD_LOADED = ".com.sysalor.ad.onAdLoaded";
    public static final String ACTION_ON_AD_LOADED_FAIL = ".com.sysalor.ad.onAdLoadedFail";
    public static final String ACTION_ON_AD_REWARDED = ".com.sysalor.ad.onAdRewarded";
    public static final String ACTION_ON_AD_SKIP = ".com.sysalor.ad.onAdSkip";
    public static final String ACTION_ON_AD_TIME_OVER = ".com.sysalor.ad.onTimeOver";
    public static final String ACTION_ON_AD_DISLIKE = ".com.sysalor.ad.onAdDisLike";
    public static final String ACTION_ON_AD_CLOSE = ".com.sysalor.ad.onAdClose";
    public static final String ACTION_ON_AD_SHOW = ".com.sysalor.ad.onAdShow";
    /**
     * Read on every send, so reassigning it after construction changes the action of later
     * broadcasts. A null tag yields an action starting with "null".
     */
    public String actionPrefix;

    public AdBroadcast(String adTag) {
        this.actionPrefix = adTag;
    }


    public final void sendAdAction(String action, Intent intent) {
        try {
            // If the configured context is missing or any step below throws, the catch swallows it
            // and no broadcast goes out.
            Context applicationContext = AdConfigure.Companion.getInstance().getContext().getApplicationContext();
            Intent intent2 = new Intent();
            // Setting the package limits delivery to receivers inside this application.
            intent2.setPackage(applicationContext.getPackageName());
            // For example, tag "splash" with ACTION_ON_AD_SHOW gives the action
            // "splash.com.sysalor.ad.onAdShow", which receivers must match exactly.
            intent2.setAction(actionPrefix + action);
            if (intent != null) {
                // Only the extras of the given intent are copied; its own action and package are
                // ignored.
                intent2.putExtras(intent);
            }
            applicationContext.sendBroadcast(intent2);
        } catch (Throwable th) {
            // Catching Throwable also absorbs errors, so a failed send is visible only in the log.
            AdLogKt.adLog("广告", "广播发送异常");
        }

    }

    // Always sends the action without extras.
    public static void sendAdAction$default(AdBroadcast broadcast, String action, Intent intent, int mask, Object marker) {
        broadcast.sendAdAction(action, null);
    }

    /**
     * 广告点击
     */
    @Override
    public void onAdClick() {
        sendAdAction$default(this, ACTION_ON_AD_CLICK, null, 2, null);
    }

    /**
     * 广告加载完成
     */
    @Override
    public void onAdLoaded() {
        AdLogKt.adLog("广告", "广播类型广告监听 onAdLoaded");
        sendAdAction$default(this, ACTION_ON_AD_LOADED, null, 2, null);
    }

    /**
     * 广告加载失败
     */
    @Override
    public void onAdLoadedFail() {
        AdLogKt.adLog("广告", "广播类型广告监听 onAdLoadedFail");
        sendAdAction$default(this, ACTION_ON_AD_LOADED_FAIL, null, 2, null);
    }

    /**
     * 广告奖励
     */
    @Override
    public void onAdRewarded() {
        AdLogKt.adLog("广告", "广播类型广告监听 onAdRewarded");
        sendAdAction$default(this, ACTION_ON_AD_REWARDED, null, 2, null);
    }

    /**
     * 广告跳过
     */
    @Override
    public void onAdSkip() {
        sendAdAction$default(this, ACTION_ON_AD_SKIP, null, 2, null);
    }

    /**
     * 广告时间结束
     */
    @Override
    public void onTimeOver() {
        sendAdAction$default(this, ACTION_ON_AD_TIME_OVER, null, 2, null);
    }

    /**
     * Value reports produce no broadcast.
     */
    @Override
    public void onValue(String placement, double d) {
    }

    @Override
    public void onAdDisLike() {
        sendAdAction$default(this, ACTION_ON_AD_DISLIKE, null, 2, null);
    }

    /**
     * 广告关闭
     */
    @Override
    public void onAdClose(AdBean adBean) {
        // adBean must be non-null; a null here throws before sendAdAction's try block and reaches
        // the caller.
        AdLogKt.adLog("广告", "广播类型广告监听 " + adBean.getAdType() + " onAdClose");
        Intent intent = new Intent();
        // Receivers read the bean back from the extras under the key "ad_bean".
        intent.putExtra("ad_bean", adBean);
        sendAdAction(ACTION_ON_AD_CLOSE, intent);
    }

    /**
     * 广告显示
     */
    @Override
    public void onAdShow(AdBean adBean) {
        AdLogKt.adLog("广告", "广播类型广告监听 " + adBean.getAdType() + " adShow");
        Intent intent = new Intent();
        intent.putExtra("ad_bean", adBean);
        sendAdAction(ACTION_ON_AD_SHOW, intent);
    }

    /**
     * Has only a private constructor and no members, so the static Companion field is its one
     * instance.
     */
    public static final class Companion {
        private Companion() {
        }

    }
}
