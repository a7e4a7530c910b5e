/*
 * Drives the downloading page under Robolectric against the local download server from
 * DownloadTestSupport. setUp inserts a file_info row with download_type 2 for a URL that server
 * serves. failedRow opens the main screen on that page, waits for the failed task to load and lays
 * the list out so its row view exists. Each test then clicks a button on that row. One test
 * retries and waits for type 1 in the database and in the page's tasks; the other deletes through
 * the confirm dialog.
 */
package com.obsavel.videodownload.mvp.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static com.obsavel.videodownload.mvp.ui.fragment.MainScreenTestSupport.afterFirstStart;
import static com.obsavel.videodownload.mvp.ui.fragment.MainScreenTestSupport.openDownloadsPage;
import static com.obsavel.videodownload.mvp.ui.fragment.MainScreenTestSupport.waitFor;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obsavel.videodownload.mvp.ui.activity.MainActivity;
import com.obsavel.videodownload.mvvm.ui.service.DownloadObserveService;
import com.tiktok.videodownload.videodownloaderfortiktok.R;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.manager.DownloadTestSupport;
import app.media2.FakeMediaStore;
import app.media.MediaUtils;
import app.media.StorageUtils;

/** The downloading page: a failed download is listed, retried from its row. */
@RunWith(RobolectricTestRunner.class)
public class DownloadingFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private DownloadTestSupport support;
    private String url;
    private File file;
    private DownloadingFragment downloading;

    @Before
    public void setUp() throws Exception {
        support = new DownloadTestSupport();
        // The served body is 32 KiB of zeros, the same 32 * 1024 the retry test later compares
        // with the media-store file's length.
        support.body = new byte[32 * 1024];
        url = support.url("/v.mp4");
        // Done in setUp, before failedRow builds any activity, so the main screen starts with
        // storage granted and the preference already written.
        afterFirstStart(app);
        // a download that failed: its file_info row as the engine leaves it (type 2)
        file = new File(StorageUtils.getDownloadDir(), "20261217_tiktok_9.mp4");
        // current_offset and total_length are both 0, so the row records a download with no bytes
        // received.
        MediaUtils.execSql("insert into file_info(file_path,download_url,download_type,current_offset,total_length,download_from) values(?,?,?,?,?,?)",
                new Object[]{file.getPath(), url, 2, 0, 0, "tiktok"});
    }

    @After
    public void tearDown() {
        support.stop();
    }

    /**
     * The activity leaves through the one-element holder because the method returns the row view,
     * and the retry test later reads the activity's started services.
     */
    private View failedRow(MainActivity[] holder) throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        holder[0] = activity;
        downloading = (DownloadingFragment) openDownloadsPage(activity, 0, "DownloadingFragment");
        // The failed task need not be in the list when the page opens, so this pumps the main
        // looper until a task with download_type 2 appears.
        waitFor(() -> downloading.tasks.stream().anyMatch(t -> t.getDownloadType() == 2));
        RecyclerView list = downloading.requireView().findViewById(R.id.rvDownloading);
        // The list has no real window here, so it is measured and laid out by hand at 1080 by
        // 1920; without this no view holders are bound and findViewHolderForAdapterPosition
        // returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // The wait above proves a type 2 task exists, so this scan stops inside the list at the
        // first failed task.
        int position = 0;
        while (downloading.tasks.get(position).getDownloadType() != 2) position++;
        // Copied into an effectively final local so the lambda below can capture it.
        int at = position;
        waitFor(() -> list.findViewHolderForAdapterPosition(at) != null);
        return list.findViewHolderForAdapterPosition(at).itemView;
    }

    @Test
    public void failedDownloadIsRetriedFromItsRow() throws Exception {
        FakeMediaStore store = FakeMediaStore.install();
        MainActivity[] a = new MainActivity[1];
        View row = failedRow(a);
        row.findViewById(R.id.btnItemDownloadAgain).performClick();
        waitFor(() -> MediaUtils.existsRow("select id from file_info where download_type = 1 and download_url = ?", new String[]{url}));
        // the page's row follows the download (live updates) to its end
        waitFor(() -> downloading.tasks.stream().anyMatch(t -> url.equals(t.getDownloadUrl()) && t.getDownloadType() == 1));
        // the finished file went into the media store
        assertEquals(32 * 1024, new File(store.rows.values().iterator().next().getAsString("_data")).length());
        // the retry brings up the download notification service
        Intent service = shadowOf(a[0]).getNextStartedService();
        assertNotNull(service);
        assertEquals(DownloadObserveService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void failedDownloadIsDeletedAfterConfirming() throws Exception {
        MainActivity[] a = new MainActivity[1];
        View row = failedRow(a);
        row.findViewById(R.id.btnItemFailedDel).performClick();
        // The delete button opens a confirm dialog; the test confirms through its yes view and
        // then polls until no file_info row has the URL.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        waitFor(() -> !MediaUtils.existsRow("select id from file_info where download_url = ?", new String[]{url}));
    }
}
