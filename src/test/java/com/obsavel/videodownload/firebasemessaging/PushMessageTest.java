/*
 * Drives the push path end to end: an intent with title, body and click extras is delivered to
 * MyFirebaseMessagingService, which must post notification 1010 on the push channel. The test then
 * fires the notification's content intent, takes the FireBaseOpenNotificationService start it
 * causes, and runs that service. Finally it checks that the service opened MainActivity with the
 * action type and the message parcel. Robolectric records started services and activities on the
 * application's shadow instead of running them, so each step is picked up there and run by hand.
 */
package com.obsavel.videodownload.firebasemessaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.obsavel.videodownload.mvp.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push message as the host hands it over: a notification on its channel whose tap opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void messagePostsNotificationWhoseTapOpensMain() throws Exception {
        // The intent carries the messaging event action, is aimed explicitly at the service, and
        // passes the message fields as string extras.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").setClass(app, MyFirebaseMessagingService.class)
                .putExtra("title", "New today").putExtra("body", "Fresh videos to save")
                .putExtra("clickType", "1").putExtra("clickValue", "2").putExtra("h5Url", "");
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // getNotification returns null when nothing was posted under id 1010, which the next
        // assertion catches.
        Notification shown = shadowOf(manager).getNotification(1010);
        assertNotNull(shown);
        assertEquals("push", shown.getChannelId());
        assertNotNull(manager.getNotificationChannel("push"));
        // The message title becomes the notification's ticker text.
        assertEquals("New today", shown.tickerText.toString());

        // the tap: the content intent starts the open service, which opens the main screen with the message
        shown.contentIntent.send();
        // Sending the PendingIntent only records the service start, so the service is built and
        // started by hand next.
        Intent open = shadowOf(app).getNextStartedService();
        assertEquals(FireBaseOpenNotificationService.class.getName(), open.getComponent().getClassName());
        Robolectric.buildService(FireBaseOpenNotificationService.class, open).create().startCommand(0, 1);
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(1, main.getIntExtra("uActionType", 0));
        assertNotNull(main.getParcelableExtra("uMessage"));
    }
}
