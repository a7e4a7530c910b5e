/*
 * Runs two okdownload tasks with the link page's PendingState as their listener, with the fragment
 * created but never attached to an activity. The download of /v.mp4 ends as a file_info row of
 * type 1, and the one of /x.mp4 ends as a row of type 2 with a "Download failed" toast. Afterwards
 * the page's remaining count is 0 and downloadedFiles holds only the media-store copy.
 */
package com.obsavel.videodownload.mvp.ui.fragment;

import static app.manager.DownloadTestSupport.rowType;
import static app.manager.DownloadTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import app.manager.DownloadTestSupport;
import app.media2.FakeMediaStore;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.dispatcher.DownloadDispatcher;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The link page's own downloads (UrlDownloadAction) get their rows and history like the others. */
@RunWith(RobolectricTestRunner.class)
public class PendingStateTest {
    private DownloadTestSupport support;

    @Before
    public void setUp() throws Exception {
        support = new DownloadTestSupport();
    }

    @After
    public void tearDown() {
        support.stop();
    }

    @Test
    public void linkPageDownloadsAreRecordedAndCounted() throws Exception {
        FakeMediaStore store = FakeMediaStore.install();
        UrlDownloadFragment fragment = new UrlDownloadFragment();
        // The counter starts at the number of enqueued tasks; the asserts show PendingState brings
        // it to 0 once both have ended, the failed one included.
        fragment.taskData.setTaskSurplusTotal(2);
        // as UrlDownloadAction enqueues a post's files
        DownloadDispatcher.setMaxParallelRunningCount(1);
        // setPassIfAlreadyCompleted(false) makes the task download again even if a completed file
        // is already there; the 30 ms interval lets progress callbacks fire often during a short
        // download.
        DownloadTask good = new DownloadTask.Builder(support.url("/v.mp4"), support.dir.getPath(), "p1.mp4")
                .setMinIntervalMillisCallbackProcess(30).setPassIfAlreadyCompleted(false).build();
        DownloadTask bad = new DownloadTask.Builder(support.url("/x.mp4"), support.dir.getPath(), "p2.mp4")
                .setMinIntervalMillisCallbackProcess(30).setPassIfAlreadyCompleted(false).build();
        // An inner-class listener, so its callbacks update this fragment's taskData and
        // downloadedFiles.
        DownloadTask.enqueue(new DownloadTask[]{good, bad}, fragment.new PendingState());
        // the page keeps the finished file where the media store put it
        waitFor(() -> fragment.taskData.getTaskSurplusTotal() == 0 && !store.rows.isEmpty()
                && !fragment.downloadedFiles.contains(good.getFile()));
        assertEquals(0, fragment.taskData.getTaskSurplusTotal());
        // Only the media-store path is listed: the good file was moved away from good.getFile(),
        // and the failed download adds nothing.
        assertEquals(List.of(new File(store.rows.values().iterator().next().getAsString("_data"))), fragment.downloadedFiles);
        assertEquals(1, rowType(good.getUrl()));
        assertEquals(2, rowType(bad.getUrl()));
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
    }
}
