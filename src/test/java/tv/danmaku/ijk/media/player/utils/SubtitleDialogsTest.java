package tv.danmaku.ijk.media.player.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import tv.danmaku.ijk.media.player.R;
import tv.danmaku.ijk.media.player.VideoPhotoActivity;
import tv.danmaku.ijk.media.player.bean.VideoFileData;
import tv.danmaku.ijk.media.player.view.IjkVideoView;

@RunWith(RobolectricTestRunner.class)
public class SubtitleDialogsTest {

    private static final String SRT = "1\n00:00:01,000 --> 00:00:02,500\nHello <i>world</i>\n\n"
            + "2\n00:00:04,000 --> 00:00:05,000\nSecond line\n";

    @After
    public void tearDown() {
        SubtitlesUtils.getInstance().stopTimedTextSubtitle();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The video page of the viewer, playing one clip. */
    private static Activity openVideoPage(String name) {
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        VideoFileData data = new VideoFileData();
        data.path = clip.getAbsolutePath();
        data.name = name;
        data.type = "video/mp4";
        ArrayList<VideoFileData> list = new ArrayList<>();
        list.add(data);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPhotoActivity.class)
                .putParcelableArrayListExtra("intent_video_photo_list", list);
        Activity activity = Robolectric.buildActivity(VideoPhotoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** More -> Subtitle on the video page; returns the subtitle dialog. */
    private static Dialog openSubtitleDialog(Activity activity) {
        activity.findViewById(R.id.ivVideoMore).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.llPopPlayerSubtitle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void localSubtitlePickedFromTheVideoPageFollowsPlaybackAndSwitchesOff() throws Exception {
        Activity activity = openVideoPage("walk.mp4");
        File srt = new File(RuntimeEnvironment.getApplication().getCacheDir(), "walk.srt");
        Files.write(srt.toPath(), SRT.getBytes(StandardCharsets.UTF_8));

        openSubtitleDialog(activity).findViewById(R.id.llPlayerSubtitleLocal).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(srt)));

        IjkVideoView video = activity.findViewById(R.id.video_view);
        TextView subtitle = activity.findViewById(R.id.subtitleTv);
        video.seekTo(1_500);
        await(() -> subtitle.getVisibility() == View.VISIBLE);
        assertEquals("Hello world", subtitle.getText().toString());
        video.seekTo(3_000);
        await(() -> subtitle.getVisibility() == View.GONE);

        openSubtitleDialog(activity).findViewById(R.id.swhDialogSubtitle).performClick();
        assertTrue(!PrefUtils.isSubtitleOpen(activity));
        video.seekTo(1_500);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, subtitle.getVisibility());
    }
}
