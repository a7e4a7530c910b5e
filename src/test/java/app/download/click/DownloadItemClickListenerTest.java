package app.download.click;

import static app.manager.DownloadTestSupport.rowType;
import static app.manager.DownloadTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.manager.DownloadTaskManager;
import app.manager.DownloadTestSupport;
import app.media.MediaUtils;

import com.obsavel.videodownload.mvp.ui.fragment.DownloadingFragment;
import com.tiktok.videodownload.videodownloaderfortiktok.R;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadItemClickListenerTest {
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
    public void retryOfFailedRowCompletes() throws Exception {
        String path = new File(support.dir, "r.mp4").getPath();
        MediaUtils.execSql("insert into file_info(file_path,download_url,download_type,current_offset,total_length,download_from) values(?,?,?,?,?,?)",
                new Object[]{path, support.url("/v.mp4"), 2, 0, 0, "video_photo_data_from_enum_url_ins"});
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DownloadingFragment fragment = new DownloadingFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // the list may start with an ad row
        waitFor(() -> fragment.tasks.stream().anyMatch(t -> t.getDownloadType() == 2));
        int row = 0;
        while (fragment.tasks.get(row).getDownloadType() != 2) {
            row++;
        }
        RecyclerView list = fragment.getView().findViewById(R.id.rvDownloading);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.btnItemDownloadAgain).performClick();
        assertEquals(-1, fragment.tasks.get(row).getDownloadType());
        waitFor(() -> rowType(path) == 1);
        assertEquals(1, rowType(path));
        assertEquals(20000, new File(path).length());
        assertTrue(DownloadTaskManager.tasks.isEmpty());
    }
}
