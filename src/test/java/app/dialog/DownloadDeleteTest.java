package app.dialog;

import static app.manager.DownloadTestSupport.rowType;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.manager.DownloadTaskManager;
import app.manager.DownloadTestSupport;

import com.liulishuo.okdownload.DownloadTask;
import com.obsavel.videodownload.mvp.model.bean.TaskEntity;
import com.tiktok.videodownload.videodownloaderfortiktok.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** "Yes" in the downloading list's delete dialog. */
@RunWith(RobolectricTestRunner.class)
public class DownloadDeleteTest {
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
    public void deleteRemovesTaskFileAndRow() throws Exception {
        DownloadTask task = support.newTask("/v.mp4", "d.mp4");
        File file = task.getFile();
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[10]);
        TaskEntity entity = new TaskEntity();
        entity.setFile(file);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CustomDialog dialog = new CustomDialog(activity, R.layout.dialog_choose);
        dialog.show();
        new MultiActionClickListener(activity, dialog, entity, 2).onClick(new View(activity));
        assertTrue(DownloadTaskManager.tasks.isEmpty());
        assertFalse(file.exists());
        assertEquals(-99, rowType(file.getPath()));
        assertFalse(dialog.isShowing());
        assertEquals(activity.getString(R.string.str_del_success), ShadowToast.getTextOfLatestToast());
    }
}
