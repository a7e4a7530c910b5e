/*
 * Receives Firebase Cloud Messaging pushes and turns those carrying a notification payload into a
 * custom notification; data-only messages are only logged. For each message it logs an arrival
 * event and prepares two intents for FireBaseOpenNotificationService, action type 1 for a tap and
 * 0 for a dismissal, both carrying the whole message. The notification shows title, body and a
 * 24-hour time in a RemoteViews layout, and plays sound and lights only in daytime hours and at
 * most once per second, tracked in lastNotifyTime. Every notification is posted under the fixed id
 * 1010, so a new push replaces the previous one. onNewToken only builds a log string.
 */
package com.obsavel.videodownload.firebasemessaging;

import kotlin.jvm.internal.Intrinsics;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import app.analytics.AnalyticsTracker;
import app.media2.LocaleInfo;

import com.google.ads.mediation.pangle.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.media.MediaUtils;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Set in onCreate; used as the context for analytics and intent targets.
     */
    public MyFirebaseMessagingService instance;
    /**
     * Time in ms of the last alerting notification; starting at 0 lets the first daytime message
     * alert.
     */
    public long lastNotifyTime = 0;

    @Override
    public final void onCreate() {
        super.onCreate();
        this.instance = this;
    }

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        String fromLog = new StringBuilder("From: ").append(remoteMessage.getFrom()).toString();
        if (MediaUtils.debug && fromLog != null) {
            Thread.currentThread().getName();
        }
        if (remoteMessage.getData().size() > 0) {
            String dataLog = new StringBuilder("Message data payload: ").append(remoteMessage.getData()).toString();
            if (MediaUtils.debug && dataLog != null) {
                Thread.currentThread().getName();
            }
        }
        AnalyticsTracker.getInstance(this.instance).logEvent("NEWPUSH_FCM_MSG_ARRIVE", "前台");
        Intent ignoreIntent = new Intent(this.instance, FireBaseOpenNotificationService.class);
        ignoreIntent.putExtra("uActionType", 0);
        // The whole message rides along as an extra so the handler service receives it.
        ignoreIntent.putExtra("uMessage", remoteMessage);
        Intent clickIntent = new Intent(this.instance, FireBaseOpenNotificationService.class);
        clickIntent.putExtra("uActionType", 1);
        clickIntent.putExtra("uMessage", remoteMessage);
        if (remoteMessage.getNotification() != null) {
            if (LocaleInfo.isDebuggable(null)) {
                String bodyLog = new StringBuilder("Message Notification Body: ").append(remoteMessage.getNotification().getBody()).toString();
                if (MediaUtils.debug && bodyLog != null) {
                    Thread.currentThread().getName();
                }
            }
            String title = remoteMessage.getNotification().getTitle();
            String body = remoteMessage.getNotification().getBody();
            // A missing body becomes empty text; a null or empty title falls back to the app name.
            if (body == null) {
                body = "";
            }
            if (TextUtils.isEmpty(title)) {
                title = getString(R.string.app_name);
            }
            long currentTimeMillis = System.currentTimeMillis();
            Context applicationContext = getApplicationContext();
            clickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // ONE_SHOT makes each PendingIntent usable once, UPDATE_CURRENT swaps in the newest
            // extras, and FLAG_IMMUTABLE is required from API 31.
            int pendingFlags = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_IMMUTABLE : 0);
            // Request codes 0 and 1 keep the two PendingIntents apart: both intents target the
            // same service and differ only in extras, which intent matching ignores.
            PendingIntent contentPendingIntent = PendingIntent.getService(applicationContext, 0, clickIntent, pendingFlags);
            ignoreIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent deletePendingIntent = PendingIntent.getService(applicationContext, 1, ignoreIntent, pendingFlags);
            RemoteViews remoteViews = new RemoteViews(applicationContext.getPackageName(), com.tiktok.videodownload.videodownloaderfortiktok.R.layout.layout_push_notify_view);
            remoteViews.setTextViewText(com.tiktok.videodownload.videodownloaderfortiktok.R.id.tv_push_notify_title, title);
            remoteViews.setTextViewText(com.tiktok.videodownload.videodownloaderfortiktok.R.id.tv_push_notify_content, body);
            // Formats local time as hours and minutes, e.g. 14:05.
            remoteViews.setTextViewText(com.tiktok.videodownload.videodownloaderfortiktok.R.id.tv_push_notify_time, new SimpleDateFormat("HH:mm").format(Calendar.getInstance().getTime()));
            NotificationManager notificationManager = (NotificationManager) getSystemService("notification");
            Notification notification;
            // HOUR_OF_DAY ranges 0 to 23 in the device's time zone.
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            // Sound and lights only between 9:00 and 20:59, at most once per second
            boolean alert = hour >= 9 && hour <= 20 && currentTimeMillis - this.lastNotifyTime > 1000;
            // From API 26 a notification shows only on a channel.
            if (Build.VERSION.SDK_INT >= 26) {
                // Re-creating an existing channel id only updates its name, so calling this per
                // message is allowed.
                notificationManager.createNotificationChannel(new NotificationChannel("push", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
                Notification.Builder builder = new Notification.Builder(applicationContext, "push");
                if (!alert) {
                    // A grouped child that defers alerting to a summary is shown without sound.
                    builder.setGroup("push").setGroupAlertBehavior(Notification.GROUP_ALERT_SUMMARY);
                }
                notification = builder.build();
            } else {
                // Before API 26 a bare Notification is filled in field by field below.
                notification = new Notification();
            }
            notification.contentView = remoteViews;
            notification.tickerText = title;
            notification.icon = com.tiktok.videodownload.videodownloaderfortiktok.R.mipmap.ic_launcher;
            notification.contentIntent = contentPendingIntent;
            notification.deleteIntent = deletePendingIntent;
            // Tapping the notification removes it.
            notification.flags = Notification.FLAG_AUTO_CANCEL | notification.flags;
            if (alert) {
                // Only alerting notifications move the timestamp, so silent ones never lengthen
                // the one-second gap.
                this.lastNotifyTime = currentTimeMillis;
                notification.defaults |= Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;
            }
            // The fixed id means each new push replaces the one shown before.
            notificationManager.notify(1010, notification);
            // Logged only for messages with a notification payload; data-only messages stop after
            // the arrive event.
            AnalyticsTracker.getInstance(this.instance).logEvent("NEWPUSH_FCM_MSG_SHOW", "前台");
        }
    }

    @Override
    public final void onNewToken(String token) {
        // The token is only put into a log string; it is neither stored nor sent here.
        String tokenLog = Intrinsics.stringPlus("Refreshed token: ", token);
        if (MediaUtils.debug && tokenLog != null) {
            Thread.currentThread().getName();
        }
    }
}
