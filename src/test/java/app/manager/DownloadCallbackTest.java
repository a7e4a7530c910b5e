/*
 * Runs real OkDownload transfers from DownloadTestSupport's loopback server through
 * DownloadCallback and checks what the callback leaves behind. The test stays subscribed to
 * MyEvent on EventBus throughout and records each tag. A served /v.mp4 must end with several
 * results: file_info download_type 1, a success event, the file moved into FakeMediaStore, the
 * task removed from DownloadTaskManager.tasks, and type 1 in TaskLiveData. A 404 path must end
 * with type 2, a failure toast, type 2 in TaskLiveData and the task still listed.
 */
package app.manager;

import static app.manager.DownloadTestSupport.rowType;
import static app.manager.DownloadTestSupport.rowValue;
import static app.manager.DownloadTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import app.media2.FakeMediaStore;

import com.liulishuo.okdownload.DownloadTask;
import com.obsavel.maincomponent.event.MyEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tv.danmaku.ijk.media.player.utils.VideoPhotoDataFromEnum;

@RunWith(RobolectricTestRunner.class)
public class DownloadCallbackTest {
    private DownloadTestSupport support;
    private final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void onEvent(MyEvent event) {
        events.add(event.getTag());
    }

    @Before
    public void setUp() throws Exception {
        support = new DownloadTestSupport();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        support.stop();
    }

    @Test
    public void finishedDownloadIsSavedAndRecorded() throws Exception {
        // Installed before enqueueing so the finished file's move into the media store lands in
        // this fake.
        FakeMediaStore store = FakeMediaStore.install();
        DownloadTask task = support.newTask("/v.mp4", "a.mp4");
        task.enqueue(new DownloadCallback(VideoPhotoDataFromEnum.URL_INS, null));
        String url = task.getUrl();
        // Both are waited for, since the row update and the event are separate steps of the
        // callback.
        waitFor(() -> rowType(url) == 1 && events.contains(MyEvent.DOWNLOAD_SUCCESS));
        assertEquals(1, rowType(url));
        assertTrue(events.contains(MyEvent.DOWNLOAD_SUCCESS));
        // the file and its row move into the media store
        ContentValues media = store.rows.values().iterator().next();
        // 20000 is the length of the body the support server serves for /v.mp4.
        assertEquals(20000, new File(media.getAsString("_data")).length());
        // rowValue finds the row by download_url, which still matches after file_path changes to a
        // media uri.
        assertTrue(rowValue(url, "file_path").startsWith("content://media/"));
        assertFalse(DownloadTaskManager.tasks.contains(task));
        assertEquals(1, TaskLiveData.liveData.getValue().getDownloadType());
        // the start recorded the length and the source
        assertEquals("20000", rowValue(url, "total_length"));
        assertEquals("video_photo_data_from_enum_url_ins", rowValue(url, "download_from"));
    }

    @Test
    public void missingFileMarksRowFailed() throws Exception {
        // The support server answers 404 for any path but /v.mp4, so this download fails.
        DownloadTask task = support.newTask("/gone.mp4", "b.mp4");
        task.enqueue(new DownloadCallback(VideoPhotoDataFromEnum.URL_INS, null));
        waitFor(() -> rowType(task.getUrl()) == 2);
        assertEquals(2, rowType(task.getUrl()));
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        assertEquals(2, TaskLiveData.liveData.getValue().getDownloadType());
        // a failed task stays listed for the retry
        assertTrue(DownloadTaskManager.tasks.contains(task));
    }
}
