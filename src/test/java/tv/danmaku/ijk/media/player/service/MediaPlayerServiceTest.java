/*
 * Covers what happens when the user leaves the player screen. For a file launched from inside the
 * app, leave() pauses the screen, waits for the static MediaPlayerService player to appear, reads
 * the service start the screen recorded, and builds that service with the same intent so its
 * notification gets posted. For a video opened through ACTION_VIEW, the second test expects the
 * player to pause and no service to start. tearDown clears the static player so the next test
 * starts without it.
 */
package tv.danmaku.ijk.media.player.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.obsavel.videodownload.player.VideoPlayerActivity;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import tv.danmaku.ijk.media.player.bean.VideoFileData;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // The player is static, so without this reset one test's player would carry over into the
        // next.
        MediaPlayerService.setMediaPlayer(null);
    }

    private String clip(String name) {
        String path = new File(app.getCacheDir(), name).getAbsolutePath();
        // A 200 s duration keeps the clip well away from its end for the whole test.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(200_000, 0));
        return path;
    }

    /** Leaves the playing player screen; returns the service it started, with its notification posted. */
    private MediaPlayerService leave(Intent intent) throws InterruptedException {
        ActivityController<VideoPlayerActivity> screen = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        screen.pause();
        // Polls in real time, at most 100 × 10 ms, because the static player may not be handed
        // over right away after pause.
        for (int i = 0; i < 100 && MediaPlayerService.getMediaPlayer() == null; i++) {
            Thread.sleep(10);
        }
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MediaPlayerService.class.getName(), started.getComponent().getClassName());
        // Robolectric records a started service without running it, so the test creates it and
        // delivers start command flags 0 and id 1 itself.
        MediaPlayerService service = Robolectric.buildService(MediaPlayerService.class, started).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    private Notification posted() {
        // Reads the notification from the shadow NotificationManager by the service's own id and
        // fails if none was posted.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class))
                .getNotification(MediaPlayerService.PLAY_BACKGROUND_ID);
        assertNotNull(notification);
        return notification;
    }

    @Test
    public void leavingThePlayerKeepsPlayingUnderANotificationWithItsActions() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        VideoFileData file = new VideoFileData();
        file.path = clip("lesson.mp4");
        file.name = "lesson.mp4";
        file.type = "video/mp4";
        VideoPlayerActivity.launch(from, file);

        MediaPlayerService service = leave(shadowOf(from).getNextStartedActivity());

        assertTrue(MediaPlayerService.sAtomicBooleanIsInBackground.get());
        assertTrue(MediaPlayerService.getMediaPlayer().isPlaying());
        Notification notification = posted();
        // Checks that the same notification id was used to put the service in the foreground.
        assertEquals(MediaPlayerService.PLAY_BACKGROUND_ID, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("lesson.mp4", notification.extras.getString(Notification.EXTRA_TITLE));
        // Five actions are expected; the pause action is the third.
        assertEquals(5, notification.actions.length);

        // The notification's pause action pauses the service's player.
        notification.actions[2].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MediaPlayerService.getMediaPlayer().isPlaying());
    }

    @Test
    public void anotherAppsVideoPausesWhenLeftInsteadOfPlayingInTheBackground() {
        // A file Uri with a video type, delivered as ACTION_VIEW, stands for a video handed over
        // by another app.
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(clip("shared.mp4"))), "video/mp4");
        ActivityController<VideoPlayerActivity> screen = Robolectric.buildActivity(VideoPlayerActivity.class, view).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.get().videoView.isPlaying());

        screen.pause();

        assertFalse(screen.get().videoView.isPlaying());
        // Null means no service start was recorded after the screen was paused.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
