/*
 * Builds the download observing service with Robolectric, creates it and starts it once, then
 * reads its shadow. The checks cover three things: the service holds a notification in the
 * foreground under DownloadObserveService.foregroundId, a notification channel with id "download"
 * exists, and the notification's content intent resolves to exactly one broadcast receiver.
 * Destroying the controller at the end runs the service's own teardown.
 */
package com.obsavel.videodownload.mvvm.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The download notification: the service holds it in the foreground (API 35 here), and its tap reaches the receiver. */
@RunWith(RobolectricTestRunner.class)
public class DownloadObserveServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void notificationServiceRunsInTheForegroundAndItsTapIsReceived() {
        // create() has to come before startCommand. Flags 0 and start id 1 stand for a first,
        // plain start of the service.
        ServiceController<DownloadObserveService> controller = Robolectric.buildService(DownloadObserveService.class).create().startCommand(0, 1);
        DownloadObserveService service = controller.get();
        assertTrue(shadowOf(service).isLastForegroundNotificationAttached());
        assertEquals(DownloadObserveService.foregroundId, shadowOf(service).getLastForegroundNotificationId());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // getNotificationChannel returns null unless a channel with this id was created, so the
        // service must have made it by the time it started.
        assertNotNull(manager.getNotificationChannel("download"));
        // its tap goes to NotificationClickReceiver
        Intent tap = shadowOf(shadowOf(service).getLastForegroundNotification().contentIntent).getSavedIntent();
        // The saved intent inside the PendingIntent is matched against the manifest's receivers. A
        // count of exactly 1 means it reaches one receiver and no more.
        assertEquals(1, app.getPackageManager().queryBroadcastReceivers(tap, 0).size());
        // stopping it lets go of the shared task LiveData
        controller.destroy();
    }
}
