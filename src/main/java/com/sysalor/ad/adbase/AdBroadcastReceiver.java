/*
 * Turns ad-event broadcasts into NormalAdListener calls. registerAdReceiver builds one receiver
 * per tag and registers it for nine actions, each named tag + ".com.sysalor.ad." + event; a
 * listener is then attached with either addAdListener form. onReceive matches the incoming action
 * against the same names and calls the matching listener method, with show and close also passing
 * an AdBean from the "ad_bean" extra. The tag prefix keeps receivers with different tags from
 * seeing each other's events.
 */
package com.sysalor.ad.adbase;

import kotlin.jvm.internal.Intrinsics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.sysalor.ad.adbase.bean.AdBean;
import com.sysalor.ad.adbase.interfaces.NormalAdListener;
import com.sysalor.ad.util.AdLogKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Serializable;

import kotlin.Unit;

public final class AdBroadcastReceiver extends BroadcastReceiver {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    /**
     * Set by registerAdReceiver; onReceive builds every action name from it, so it must match the
     * tag the sender used.
     */
    public String adTag = "";
    /**
     * Only one listener is held; either addAdListener replaces the previous one, and events
     * arriving while it is null are dropped.
     */
    public NormalAdListener normalAdListener;

    public static final class Companion {
        public final AdBroadcastReceiver registerAdReceiver(Context contextWrapper, String adTag) {
            Intrinsics.checkNotNullParameter(contextWrapper, "contextWrapper");
            Intrinsics.checkNotNullParameter(adTag, "adTag");
            AdBroadcastReceiver receiver = new AdBroadcastReceiver();
            receiver.adTag = adTag;
            IntentFilter intentFilter = new IntentFilter();
            // Example: tag "splash" yields "splash.com.sysalor.ad.onAdShow"; senders must use
            // exactly this string for the event to match in onReceive.
            intentFilter.addAction(adTag + ".com.sysalor.ad.onAdShow");
            intentFilter.addAction(adTag + ".com.sysalor.ad.onAdClose");
            intentFilter.addAction(adTag + ".com.sysalor.ad.onAdClick");
            intentFilter.addAction(adTag + ".com.sysalor.ad.onAdLoaded");
            intentFilter.addAction(adTag + ".com.sysalor.ad.onAdRewarded");
            intentFilter.addAction(adTag + ".com.sysalor.ad.onAdLoadedFail");
            intentFilter.addAction(adTag + ".com.sysalor.ad.onAdDisLike");
            intentFilter.addAction(adTag + ".com.sysalor.ad.onAdSkip");
            intentFilter.addAction(adTag + ".com.sysalor.ad.onTimeOver");
            // 1000 is IntentFilter.SYSTEM_HIGH_PRIORITY; it only affects the order of delivery for
            // ordered broadcasts.
            intentFilter.setPriority(1000);
            try {
                if (Build.VERSION.SDK_INT >= 33) {
                    // Flag 4 is Context.RECEIVER_NOT_EXPORTED, so on API 33 and later broadcasts
                    // from other apps do not reach this receiver.
                    contextWrapper.registerReceiver(receiver, intentFilter, 4);
                } else {
                    contextWrapper.registerReceiver(receiver, intentFilter);
                }
            } catch (Throwable e) {
                // A failed registration is only logged and the receiver is still returned,
                // unregistered, so its listener will never be called.
                AdLogKt.adLogE("广告", e.getMessage());
                AdLogKt.adLogE("广告", e.getLocalizedMessage());
            }
            return receiver;
        }

        public Companion(DefaultConstructorMarker marker) {
        }
    }

    /**
     * The lambda configures a fresh NormalAdListener, which is stored only after the lambda
     * returns, replacing any earlier listener.
     */
    public final void addAdListener(Function1<? super NormalAdListener, Unit> onAdListener) {
        Intrinsics.checkNotNullParameter(onAdListener, "onAdListener");
        NormalAdListener adListener = new NormalAdListener();
        onAdListener.invoke(adListener);
        this.normalAdListener = adListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            AdBean adBean = null;
            String action;
            // A null intent gives a null action, which matches none of the names below, so nothing
            // is called.
            if (intent != null) {
                action = intent.getAction();
            } else {
                action = null;
            }
            if (Intrinsics.areEqual(action, this.adTag + ".com.sysalor.ad.onAdShow")) {
                Serializable serializableExtra = intent.getSerializableExtra("ad_bean");
                if (serializableExtra instanceof AdBean) {
                    adBean = (AdBean) serializableExtra;
                }
                // A missing or non-AdBean extra is replaced by a blank AdBean, so onAdShow never
                // receives null.
                if (adBean == null) {
                    adBean = new AdBean();
                }
                NormalAdListener listener = this.normalAdListener;
                if (listener != null) {
                    listener.onAdShow(adBean);
                }
            } else if (Intrinsics.areEqual(action, this.adTag + ".com.sysalor.ad.onAdClose")) {
                Serializable serializableExtra = intent.getSerializableExtra("ad_bean");
                if (serializableExtra instanceof AdBean) {
                    adBean = (AdBean) serializableExtra;
                }
                if (adBean == null) {
                    adBean = new AdBean();
                }
                NormalAdListener listener = this.normalAdListener;
                if (listener != null) {
                    listener.onAdClose(adBean);
                }
            } else if (Intrinsics.areEqual(action, this.adTag + ".com.sysalor.ad.onAdClick")) {
                // The remaining events carry no payload; only show and close read the extra.
                NormalAdListener listener = this.normalAdListener;
                if (listener != null) {
                    listener.onAdClick();
                }
            } else if (Intrinsics.areEqual(action, this.adTag + ".com.sysalor.ad.onAdLoaded")) {
                NormalAdListener listener = this.normalAdListener;
                if (listener != null) {
                    listener.onAdLoaded();
                }
            } else if (Intrinsics.areEqual(action, this.adTag + ".com.sysalor.ad.onAdRewarded")) {
                NormalAdListener listener = this.normalAdListener;
                if (listener != null) {
                    listener.onAdRewarded();
                }
            } else if (Intrinsics.areEqual(action, this.adTag + ".com.sysalor.ad.onAdLoadedFail")) {
                NormalAdListener listener = this.normalAdListener;
                if (listener != null) {
                    listener.onAdLoadedFail();
                }
            } else if (Intrinsics.areEqual(action, this.adTag + ".com.sysalor.ad.onAdDisLike")) {
                NormalAdListener listener = this.normalAdListener;
                if (listener != null) {
                    listener.onAdDisLike();
                }
            } else if (Intrinsics.areEqual(action, this.adTag + ".com.sysalor.ad.onAdSkip")) {
                NormalAdListener listener = this.normalAdListener;
                if (listener != null) {
                    listener.onAdSkip();
                }
            } else if (Intrinsics.areEqual(action, this.adTag + ".com.sysalor.ad.onTimeOver")) {
                NormalAdListener listener = this.normalAdListener;
                if (listener != null) {
                    listener.onTimeOver();
                }
            }
        } catch (Exception e) {
            // Any exception while reading extras or inside a listener ends up here and is logged
            // instead of leaving onReceive.
            e.printStackTrace();
            AdLogKt.adLog("广告", "广告-crash:" + Unit.INSTANCE);
        }
    }

    /**
     * Stores the given listener as is, replacing any earlier one.
     */
    public final void addAdListener(NormalAdListener onAdListener) {
        Intrinsics.checkNotNullParameter(onAdListener, "onAdListener");
        this.normalAdListener = onAdListener;
    }

    /**
     * Static entry point for Java callers; identical to Companion.registerAdReceiver.
     */
    public static final AdBroadcastReceiver registerAdReceiver(Context context, String adTag) {
        return Companion.registerAdReceiver(context, adTag);
    }
}
