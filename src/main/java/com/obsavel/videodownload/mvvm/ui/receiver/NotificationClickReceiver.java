/*
 * Broadcast receiver that logs one fixed analytics event through AnalyticsTracker for every
 * broadcast it receives, ignoring the intent's action and extras.
 */
package com.obsavel.videodownload.mvvm.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.analytics.AnalyticsTracker;

public final class NotificationClickReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        AnalyticsTracker.getInstance(context).logEvent("点击通知栏下载完成提示", "点击通知栏下载完成提示");
    }
}
