/*
 * Drives VideoPlayerActivity under Robolectric through four ways in. These are its own launch with
 * a VideoFileData, an ACTION_VIEW file URI, an ACTION_SEND content URI while PlayListPresenter
 * already holds another video, and the next button over a play list. ShadowMediaPlayer is given
 * each source's length before the activity starts, so the player can prepare and play. Each test
 * then reads the title, the total time label and whether videoView is playing.
 */
package com.obsavel.videodownload.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import com.tiktok.videodownload.videodownloaderfortiktok.R;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import tv.danmaku.ijk.media.player.PlayListPresenter;
import tv.danmaku.ijk.media.player.bean.VideoFileData;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    /**
     * Registers a 75 000 ms length for a path under the cache folder and returns that path. No
     * file is created, because the shadow player matches only the data source. 75 000 ms is 1 min
     * 15 s, which the label shows as "01:15".
     */
    private static String clip(String name) {
        String path = new File(RuntimeEnvironment.getApplication().getCacheDir(), name).getAbsolutePath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(75_000, 0));
        return path;
    }

    /**
     * setup() takes the activity through create, start and resume. Idling the main looper
     * afterwards runs the work posted during setup, before any assertion reads the views.
     */
    private static VideoPlayerActivity start(Intent intent) {
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void launchedWithAFileShowsNameAndDurationAndPausesOnClick() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        VideoFileData file = new VideoFileData();
        file.path = clip("holiday.mp4");
        file.name = "holiday.mp4";
        file.type = "video/mp4";
        // launch starts the activity from the plain `from` activity. The test takes that intent
        // back from its shadow and builds the player with it, as the system would.
        VideoPlayerActivity.launch(from, file);

        VideoPlayerActivity activity = start(shadowOf(from).getNextStartedActivity());

        assertEquals("holiday.mp4", activity.getTitle().toString());
        assertEquals("01:15", ((TextView) activity.findViewById(R.id.totalTimeTv)).getText().toString());
        assertTrue(activity.videoView.isPlaying());
        activity.findViewById(R.id.playIv).performClick();
        assertFalse(activity.videoView.isPlaying());
        assertFalse(activity.videoController.playing);
    }

    @Test
    public void videoViewedFromAnotherAppPlaysByItsFileName() {
        // The name holds %20, and the expected title "My Clip.mp4" shows it turned into a space.
        String path = clip("My%20Clip.mp4");
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(path)), "video/mp4");

        VideoPlayerActivity activity = start(view);

        assertTrue(activity.externalVideo);
        assertEquals("My Clip.mp4", activity.getTitle().toString());
        // The next button is hidden for a video opened from another app.
        assertEquals(View.GONE, activity.findViewById(R.id.nextIv).getVisibility());
        assertEquals("01:15", ((TextView) activity.findViewById(R.id.totalTimeTv)).getText().toString());
        assertTrue(activity.videoView.isPlaying());
    }

    @Test
    public void videoSharedFromAnotherAppPlaysThroughItsUriEvenAfterAListVideo() {
        VideoFileData listed = new VideoFileData();
        listed.path = clip("listed.mp4");
        listed.name = "listed.mp4";
        // A list video is set first, so the test shows that the shared URI is played instead of
        // what the presenter already holds.
        PlayListPresenter.getInstance(RuntimeEnvironment.getApplication()).setmVideoFileData(listed);
        clip("sent.mp4");
        Uri shared = Uri.parse("content://" + RuntimeEnvironment.getApplication().getPackageName() + ".fileprovider/cache/sent.mp4");
        // The content URI gets its own 5 000 ms length, apart from the 75 000 ms registered for
        // the cached file. "00:05" therefore proves the player opened the URI itself.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), shared), new ShadowMediaPlayer.MediaInfo(5_000, 0));
        Intent send = new Intent(Intent.ACTION_SEND).setType("video/mp4").putExtra(Intent.EXTRA_STREAM, shared);

        VideoPlayerActivity activity = start(send);

        assertEquals("sent.mp4", activity.getTitle().toString());
        assertEquals("00:05", ((TextView) activity.findViewById(R.id.totalTimeTv)).getText().toString());
        assertTrue(activity.videoView.isPlaying());
    }

    @Test
    public void nextButtonPlaysTheNextVideoOfThePlayList() {
        VideoFileData first = new VideoFileData();
        first.path = clip("first.mp4");
        first.name = "first.mp4";
        VideoFileData second = new VideoFileData();
        second.path = clip("second.mp4");
        second.name = "second.mp4";
        ArrayList<VideoFileData> playList = new ArrayList<>();
        playList.add(first);
        playList.add(second);
        // The list order decides what the next button plays: from first.mp4 it moves to
        // second.mp4.
        PlayListPresenter.setPlayList(playList);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayerActivity.launch(from, first);
        VideoPlayerActivity activity = start(shadowOf(from).getNextStartedActivity());

        activity.findViewById(R.id.nextIv).performClick();
        // The click's effects are posted to the main looper, so the looper is idled before the
        // title and path are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("second.mp4", activity.getTitle().toString());
        assertEquals(second.path, activity.videoPath);
        assertTrue(activity.videoView.isPlaying());
    }
}
