/*
 * Seeds rows straight into the file_info, post_info and poster_info tables through
 * MediaUtils.execSql. It then runs the two downloads view models and waits on their LiveData to
 * check which rows each list keeps, and in what order. DownloadTestSupport supplies the working
 * folder, the URL for each row and waitFor, and it is stopped after each test. rowType looks a row
 * up again by its URL.
 */
package com.obsavel.videodownload.mvvm.viewmodel;

import static app.manager.DownloadTestSupport.rowType;
import static app.manager.DownloadTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import app.manager.DownloadTestSupport;
import app.media.MediaUtils;

import com.obsavel.videodownload.mvp.model.bean.TaskEntity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The downloads pages' lists, as their view models load them from file.db. */
@RunWith(RobolectricTestRunner.class)
public class DownloadListsTest {
    private DownloadTestSupport support;

    @Before
    public void setUp() throws Exception {
        support = new DownloadTestSupport();
        // Creates the folder that every row's path points into. The history test writes its file
        // there.
        support.dir.mkdirs();
    }

    @After
    public void tearDown() {
        support.stop();
    }

    /**
     * Inserts one file_info row with offset 0, total length 100 and an empty download_from, and
     * returns the file's path. No file is written here. A postId or posterId of -1 matches no
     * post_info or poster_info row that these tests insert.
     */
    private String row(String name, int type, int postId, int posterId) {
        String path = new File(support.dir, name).getPath();
        MediaUtils.execSql("insert into file_info(file_path,download_url,download_type,current_offset,total_length,download_from,post_id,poster_id) values(?,?,?,?,?,?,?,?)",
                new Object[]{path, support.url("/" + name), type, 0, 100, "", postId, posterId});
        return path;
    }

    @Test
    public void downloadingListHoldsUnfinishedRowsRunningFirstFailedLast() throws Exception {
        // The rows go in as types 2, -1, 1, 0, out of the expected order, so the assertion tests
        // the model's own ordering. Type 0 comes first, -1 next and 2 last, and the type 1 row is
        // left out.
        row("failed.mp4", 2, -1, -1);
        row("waiting.mp4", -1, -1, -1);
        row("done.mp4", 1, -1, -1);
        row("running.mp4", 0, -1, -1);
        DownloadingViewModel model = new DownloadingViewModel();
        model.loadTasks();
        // tasks can still be null right after loadTasks returns, so the test polls until a value
        // arrives instead of reading it at once.
        waitFor(() -> model.tasks.getValue() != null);
        List<String> names = new ArrayList<>();
        for (TaskEntity task : model.tasks.getValue()) {
            names.add(task.getFile().getName());
        }
        assertEquals(List.of("running.mp4", "waiting.mp4", "failed.mp4"), names);
    }

    @Test
    public void historyListHoldsExistingFinishedFilesWithCaptionAndPoster() throws Exception {
        MediaUtils.execSql("insert into post_info(id,caption,label) values(?,?,?)", new Object[]{7, "a caption", "#tag "});
        MediaUtils.execSql("insert into poster_info(id,name,portrait,story_url,create_time) values(?,?,?,?,?)", new Object[]{9, "bob", "", "https://story", 0});
        String kept = row("kept.mp4", 1, 7, 9);
        // Writes 100 bytes, as many as the row's total_length, so kept.mp4 exists on disk.
        // gone.mp4 gets no file at all.
        Files.write(new File(kept).toPath(), new byte[100]);
        row("gone.mp4", 1, -1, -1);
        DownloadRecordViewModel model = new DownloadRecordViewModel();
        model.loadRecords(RuntimeEnvironment.getApplication());
        waitFor(() -> model.records.getValue() != null);
        List<TaskEntity> records = model.records.getValue();
        // Both rows are type 1, but only the one whose file exists stays in the history list.
        assertEquals(1, records.size());
        TaskEntity record = records.get(0);
        assertEquals(kept, record.getVideoFileData().path);
        assertEquals("a caption", record.getPostCaption());
        assertEquals("#tag ", record.getPostLabel());
        assertEquals("bob", record.getPosterData().label);
        // a finished file that is gone leaves file.db
        assertEquals(-99, rowType(support.url("/gone.mp4")));
    }
}
