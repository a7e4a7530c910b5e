/*
 * Started service that handles the taps and dismissals of push notifications posted by
 * MyFirebaseMessagingService. The framework's default onStartCommand calls onStart, which reads
 * the uActionType extra: 1 logs a click event and forwards the same intent to MainActivity, 0 logs
 * an ignore event, and any other value does nothing. Each start request ends with stopSelf for its
 * own startId. Binding is not supported, since onBind returns null.
 */
package com.obsavel.videodownload.firebasemessaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.analytics.AnalyticsTracker;

import com.obsavel.videodownload.mvp.ui.activity.MainActivity;

import app.media.MediaUtils;

public class FireBaseOpenNotificationService extends Service {
    /**
     * Set to this in onCreate and later used as the context for analytics calls.
     */
    public FireBaseOpenNotificationService instance;

    @Override
    public final IBinder onBind(Intent intent) {
        if (MediaUtils.debug) {
            Thread.currentThread().getName();
        }
        return null;
    }

    @Override
    public final void onCreate() {
        if (MediaUtils.debug) {
            Thread.currentThread().getName();
        }
        this.instance = this;
        super.onCreate();
    }

    @Override
    public final void onDestroy() {
        if (MediaUtils.debug) {
            Thread.currentThread().getName();
        }
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (MediaUtils.debug) {
            Thread.currentThread().getName();
        }
        // The base implementation calls onStart, where the intent is actually handled.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public final void onStart(Intent intent, int startId) {
        if (MediaUtils.debug) {
            Thread.currentThread().getName();
        }
        super.onStart(intent, startId);
        if (intent == null) {
            // stopSelf with a startId stops the service only if no newer start request has
            // arrived.
            stopSelf(startId);
            return;
        }
        // 0: notification dismissed, 1: notification clicked
        int intExtra = intent.getIntExtra("uActionType", 0);
        if (intExtra != 0) {
            if (intExtra == 1) {
                AnalyticsTracker.getInstance(this.instance).logEvent("NEWPUSH_FCM_MSG_CLICK", "前台");
                // Reuses the incoming intent, so its extras, including the message, reach
                // MainActivity.
                intent.setClass(this, MainActivity.class);
                // setFlags replaces all flags; NEW_TASK is required to start an activity from a
                // service.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        } else {
            AnalyticsTracker.getInstance(this.instance).logEvent("NEWPUSH_FCM_MSG_IGNORE", "前台");
        }
        // Runs for every non-null intent, whatever the action type was.
        stopSelf(startId);
    }
}
