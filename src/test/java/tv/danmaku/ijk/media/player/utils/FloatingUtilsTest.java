/*
 * Starts the floating video service with a 60 s clip and checks that the overlay window opens,
 * that its play button reacts, and that its close button ends both the window and the service.
 * Overlay permission is granted first through ShadowSettings. findInWindow searches every view
 * added through the service's WindowManager to find buttons inside the floating window.
 */
package tv.danmaku.ijk.media.player.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import tv.danmaku.ijk.media.player.R;
import tv.danmaku.ijk.media.player.bean.FloatingVideoData;
import tv.danmaku.ijk.media.player.service.FloatingService;

@RunWith(RobolectricTestRunner.class)
public class FloatingUtilsTest {

    @Test
    public void floatingWindowOpensPausesAndCloses() {
        // Without overlay permission the floating window may not be shown.
        ShadowSettings.setCanDrawOverlays(true);
        String path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4").getAbsolutePath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        FloatingVideoData data = new FloatingVideoData();
        data.setVideoPath(path);
        data.setType("video/mp4");
        // The service expects the video under the "fVideoData" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FloatingService.class).putExtra("fVideoData", data);

        ServiceController<FloatingService> service = Robolectric.buildService(FloatingService.class, intent).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FloatingUtils.isFloatingShow());

        ImageButton play = findInWindow(service.get(), R.id.imbFloatingPlay);
        play.performClick();
        // One click on a playing window is expected to set the tag to 1.
        assertEquals(1, play.getTag());

        findInWindow(service.get(), R.id.imbFloatingClose).performClick();
        assertFalse(FloatingUtils.isFloatingShow());
        // Closing should make the service stop itself, not just hide the window.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    private static ImageButton findInWindow(FloatingService service, int id) {
        // Floating views are attached straight to the window manager, not to an activity, so they
        // are found through the shadow's list of added views.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(service.getSystemService(WindowManager.class))).getViews()) {
            View found = view.findViewById(id);
            if (found != null) {
                return (ImageButton) found;
            }
        }
        // Reached only when no added view holds the id.
        throw new AssertionError("not shown: " + id);
    }
}
