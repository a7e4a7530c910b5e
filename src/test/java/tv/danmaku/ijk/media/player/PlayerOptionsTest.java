/*
 * Checks the player's options end to end: the speed dialog, the loop setting at the end of a
 * video, the end-of-video timer and the sleep timer. video() registers a 20 s clip with the shadow
 * media player, and open() launches the viewer the way the history list does, then hands back the
 * playing VideoFragment. Each option is set before or after open() as the test needs, under the
 * shared preferences file "Pref", and the looper is then moved past the 20 s clip so completion
 * runs.
 */
package tv.danmaku.ijk.media.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import tv.danmaku.ijk.media.player.bean.VideoFileData;
import tv.danmaku.ijk.media.player.service.TimerJobService;
import tv.danmaku.ijk.media.player.utils.PrefUtils;
import tv.danmaku.ijk.media.player.utils.VideoPhotoDataFromEnum;

@RunWith(RobolectricTestRunner.class)
public class PlayerOptionsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Only the media info is registered; no file is written, since the shadow player plays from
     * the registered duration.
     */
    private VideoFileData video(String name) {
        VideoFileData data = new VideoFileData();
        data.path = new File(app.getCacheDir(), name).getAbsolutePath();
        data.name = name;
        data.type = "video/mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(data.path), new ShadowMediaPlayer.MediaInfo(20_000, 0));
        return data;
    }

    /** Opens the first of the videos from the history list, as a row click does, with all of them as the play list. */
    private VideoFragment open(VideoFileData... videos) {
        ArrayList<VideoFileData> list = new ArrayList<>();
        list.add(videos[0]);
        // The first video is the one opened and every video forms the play list, so a loop setting
        // has somewhere to move on to.
        ArrayList<VideoFileData> playList = new ArrayList<>(java.util.Arrays.asList(videos));
        Activity history = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPhotoActivity.jumpToVideoPhotoActivity(history, list, playList, VideoPhotoDataFromEnum.DEFAULT);
        VideoPhotoActivity viewer = Robolectric.buildActivity(VideoPhotoActivity.class, shadowOf(history).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        VideoFragment page = (VideoFragment) viewer.getSupportFragmentManager().getFragments().get(0);
        // Every caller starts from a page that is already playing, so a later not-playing check
        // reflects the option under test.
        assertTrue(page.mVideoView.isPlaying());
        return page;
    }

    @Test
    public void speedListSetsAndKeepsTheSpeed() {
        VideoFragment page = open(video("talk.mp4"));

        page.mMediaController.mSpeedTv.performClick();
        Dialog speeds = ShadowDialog.getLatestDialog();
        assertTrue(speeds.isShowing());
        RecyclerView rows = speeds.findViewById(R.id.rvSpeed);
        // A RecyclerView creates its row views only during layout, so without this measure and
        // layout getChildAt would return null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 600, 800);
        // The fourth row is expected to be 2.0x, the value checked in both the preference and the
        // label.
        rows.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(2.0f, PrefUtils.getPlayerSpeed(app), 0f);
        assertEquals("2.0X", page.mMediaController.mSpeedTv.getText().toString());
        assertFalse(speeds.isShowing());
        assertTrue(page.mVideoView.isPlaying());
    }

    @Test
    public void loopAllMovesOnToTheNextVideoAtTheEnd() {
        VideoFileData first = video("one.mp4");
        VideoFileData second = video("two.mp4");
        // Mode 0 is MODE_PRIVATE; the loop value is written before open() so the viewer reads it
        // at start.
        app.getSharedPreferences("Pref", 0).edit().putInt("key_loop_item", 4).apply();
        VideoFragment page = open(first, second);

        // Twenty-one seconds passes the 20 s clip, so completion fires and the play list should
        // advance to the second video.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));

        assertEquals(second, PlayListPresenter.getInstance(app).getmVideoFileData());
        assertTrue(page.mVideoView.isPlaying());
    }

    @Test
    public void withoutLoopOrWithTheEndOfVideoTimerPlaybackStopsAtTheEnd() {
        VideoFileData first = video("three.mp4");
        VideoFileData second = video("four.mp4");
        // Same loop value as the previous test but with the timer set to 5; the asserts expect the
        // timer to override looping and then be reset to 0.
        app.getSharedPreferences("Pref", 0).edit().putInt("key_loop_item", 4).putInt("key_item_timer", 5).apply();
        VideoFragment page = open(first, second);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));

        assertEquals(first, PlayListPresenter.getInstance(app).getmVideoFileData());
        assertFalse(page.mVideoView.isPlaying());
        assertEquals(0, app.getSharedPreferences("Pref", 0).getInt("key_item_timer", -1));
    }

    @Test
    public void sleepTimerPausesThePlayingVideo() {
        VideoFragment page = open(video("night.mp4"));
        // Written after open(), so the timer is only consulted when the job runs.
        app.getSharedPreferences("Pref", 0).edit().putInt("key_item_timer", 2).apply();

        TimerJobService timer = Robolectric.buildService(TimerJobService.class).create().get();
        // The job is run directly with null parameters instead of waiting for a scheduler.
        timer.onStartJob(null);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(page.mVideoView.isPlaying());
        assertEquals(0, app.getSharedPreferences("Pref", 0).getInt("key_item_timer", -1));
    }
}
