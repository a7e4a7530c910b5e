package app.manager;

import static app.manager.DownloadTestSupport.rowType;
import static app.manager.DownloadTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import app.download2.DownloadDbHelper;

import com.liulishuo.okdownload.DownloadTask;
import com.obsavel.maincomponent.event.MyEvent;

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
        DownloadTask task = support.newTask("/v.mp4", "a.mp4");
        task.enqueue(new DownloadCallback(VideoPhotoDataFromEnum.URL_INS, null));
        String path = task.getFile().getPath();
        waitFor(() -> rowType(path) == 1 && events.contains(MyEvent.DOWNLOAD_SUCCESS));
        assertEquals(1, rowType(path));
        assertTrue(events.contains(MyEvent.DOWNLOAD_SUCCESS));
        assertEquals(20000, task.getFile().length());
        assertFalse(DownloadTaskManager.tasks.contains(task));
        assertEquals(1, TaskLiveData.liveData.getValue().getDownloadType());
        // the start recorded the source
        try (Cursor c = DownloadDbHelper.getInstance().getReadableDatabase()
                .rawQuery("select download_from from file_info where file_path = ?", new String[]{path})) {
            assertTrue(c.moveToFirst());
            assertEquals("video_photo_data_from_enum_url_ins", c.getString(0));
        }
    }

    @Test
    public void missingFileMarksRowFailed() throws Exception {
        DownloadTask task = support.newTask("/gone.mp4", "b.mp4");
        task.enqueue(new DownloadCallback(VideoPhotoDataFromEnum.URL_INS, null));
        String path = task.getFile().getPath();
        waitFor(() -> rowType(path) == 2);
        assertEquals(2, rowType(path));
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        assertEquals(2, TaskLiveData.liveData.getValue().getDownloadType());
        // a failed task stays listed for the retry
        assertTrue(DownloadTaskManager.tasks.contains(task));
    }
}
