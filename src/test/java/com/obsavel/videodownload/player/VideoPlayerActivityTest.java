package com.obsavel.videodownload.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.tiktok.videodownload.videodownloaderfortiktok.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import tv.danmaku.ijk.media.player.bean.VideoFileData;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    private static String clip(String name) {
        String path = new File(RuntimeEnvironment.getApplication().getCacheDir(), name).getAbsolutePath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(75_000, 0));
        return path;
    }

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
        String path = clip("My%20Clip.mp4");
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(path)), "video/mp4");

        VideoPlayerActivity activity = start(view);

        assertTrue(activity.externalVideo);
        assertEquals("My Clip.mp4", activity.getTitle().toString());
        assertEquals("01:15", ((TextView) activity.findViewById(R.id.totalTimeTv)).getText().toString());
        assertTrue(activity.videoView.isPlaying());
    }
}
