/*
 * Drives the video viewer through a real open, a collect-icon round trip, the end of playback and
 * a close, recording every event it posts on the default EventBus. The test registers itself as a
 * subscriber, so both on methods append to posted in arrival order, and last(tag) reads the newest
 * matching PayerEvent from that list. Registration happens inside the test and unregistration in
 * tearDown, so a test that never registers would rely on EventBus accepting an unregister for an
 * unknown subscriber.
 */
package tv.danmaku.ijk.media.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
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
import tv.danmaku.ijk.media.player.event.PayerEvent;
import tv.danmaku.ijk.media.player.event.PlayCompleteEvent;
import tv.danmaku.ijk.media.player.utils.VideoPhotoDataFromEnum;

@RunWith(RobolectricTestRunner.class)
public class PlayerEventsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled only while registered; order matters because the end-of-playback check reads the
     * final element.
     */
    private final List<Object> posted = new ArrayList<>();

    @Subscribe
    public void on(PayerEvent event) {
        posted.add(event);
    }

    @Subscribe
    public void on(PlayCompleteEvent event) {
        posted.add(event);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Scans the whole list and keeps overwriting found, so the newest event with that tag wins;
     * returns null when none was posted.
     */
    private PayerEvent last(int tag) {
        PayerEvent found = null;
        for (Object event : posted) {
            if (event instanceof PayerEvent && ((PayerEvent) event).getTag() == tag) found = (PayerEvent) event;
        }
        return found;
    }

    @Test
    public void viewerAsksAndSetsTheCollectStateAndTellsOpenEndAndClose() {
        EventBus.getDefault().register(this);
        VideoFileData data = new VideoFileData();
        data.path = new File(app.getCacheDir(), "trip.mp4").getAbsolutePath();
        data.name = "trip.mp4";
        data.type = "video/mp4";
        // Gives the shadow media player a 10 000 ms duration and zero prepare delay for this path,
        // so the video can start without a real file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(data.path), new ShadowMediaPlayer.MediaInfo(10_000, 0));
        ArrayList<VideoFileData> list = new ArrayList<>();
        list.add(data);
        Activity history = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPhotoActivity.jumpToVideoPhotoActivity(history, list, VideoPhotoDataFromEnum.DEFAULT);
        // Builds the viewer from the intent the history activity recorded, which is how the list
        // and source reach it.
        ActivityController<VideoPhotoActivity> viewer = Robolectric.buildActivity(VideoPhotoActivity.class, shadowOf(history).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // Both 10008 and 10001 are expected to have been posted by the time opening finishes;
        // 10001 must carry the path.
        assertTrue(last(10008) != null);
        assertEquals(data.path, last(10001).getBundle().getString("videoPath"));

        // The host's answer (10002) shows the collect icon in its state; a tap asks to flip it (10003).
        Bundle answer = new Bundle();
        answer.putString("videoPath", data.path);
        answer.putBoolean("isVideoCollect", true);
        EventBus.getDefault().post(new PayerEvent(10002, answer));
        // The viewer's first fragment is the page for the single video, so the icon is looked up
        // inside its view.
        View collect = viewer.get().getSupportFragmentManager().getFragments().get(0).requireView().findViewById(R.id.ivVideoCollection);
        assertEquals(View.VISIBLE, collect.getVisibility());
        assertTrue(collect.isSelected());
        collect.performClick();
        assertEquals(data.path, last(10003).getBundle().getString("videoPath"));
        // The default of true makes the assertion fail if setCollect is missing, not just if it is
        // true.
        assertEquals(false, last(10003).getBundle().getBoolean("setCollect", true));

        // Eleven seconds of looper time passes the 10 s duration, so the newest event should be
        // the completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(posted.get(posted.size() - 1) instanceof PlayCompleteEvent);

        // Walking the lifecycle down to destroy is what should produce the 10007 event.
        viewer.pause().stop().destroy();
        assertTrue(last(10007) != null);
    }
}
