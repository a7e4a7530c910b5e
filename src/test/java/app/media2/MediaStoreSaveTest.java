/*
 * Checks that a finished download is moved out of the app's private files folder into the shared
 * media store, with FakeMediaStore installed so the media-store insert lands in its rows map. Each
 * test writes a zero-filled file with download, runs the save path, then reads the single inserted
 * row's ContentValues to see where the file went and which MIME type and relative path were
 * recorded. The video test also seeds a file_info row and checks that it ends up holding the new
 * content URI with download_type 1. The audio test calls MediaUriHelper directly.
 */
package app.media2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import app.media.MediaUtils;
import app.repository.MediaSaver;
import kotlin.Unit;
import tv.danmaku.ijk.media.player.bean.VideoFileData;

@RunWith(RobolectricTestRunner.class)
public class MediaStoreSaveTest {

    /**
     * Writes size zero bytes to name under the app's external files directory, replacing any file
     * of that name; only the length matters, since the tests compare sizes, not content.
     */
    private static File download(Application app, String name, int size) throws Exception {
        File file = new File(app.getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    @Test
    public void finishedDownloadMovesIntoMediaStore() throws Exception {
        // Installed before the saver runs so its insert is captured in store.rows, which the
        // assertions read.
        FakeMediaStore store = FakeMediaStore.install();
        Application app = RuntimeEnvironment.getApplication();
        File file = download(app, "dance.mp4", 3000);
        // The record starts with the private path and download_type 0, so the later query for the
        // content URI with type 1 only matches if the saver updated this row.
        MediaUtils.execSql("insert into file_info(file_path,download_url,download_type) values(?,?,?)",
                new Object[]{file.getPath(), "https://v.example/dance", 0});

        // Calls the suspend block's body directly with Unit, so the save runs on the test thread
        // before the assertions below.
        VideoFileData data = (VideoFileData) new MediaSaver(app, file.getPath(), "https://v.example/dance", null).invokeSuspend(Unit.INSTANCE);

        // One row is expected, so the map's first value is the inserted one; its _data holds the
        // file's absolute path on shared storage.
        ContentValues row = store.rows.values().iterator().next();
        File saved = new File(row.getAsString("_data"));
        // A .mp4 name goes to DCIM/DownloaderForTI under external storage and keeps its file name.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "DCIM/DownloaderForTI/dance.mp4"), saved);
        assertEquals("video/mp4", row.getAsString("mime_type"));
        // 3000 bytes written, 3000 bytes found at the new path, and the source gone: the file was
        // moved, not copied.
        assertEquals(3000, Files.size(saved.toPath()));
        assertFalse(file.exists());
        // The content URI is rebuilt from the row's _id under the external video collection.
        String uri = "content://media/external/video/media/" + row.getAsLong("_id");
        assertTrue(MediaUtils.existsRow("select id from file_info where file_path = ? and download_type = 1", new String[]{uri}));
        assertEquals(saved.getPath(), data.path);
    }

    @Test
    public void audioGoesToMusic() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = download(app, "song.mp3", 10);
        FakeMediaStore store = FakeMediaStore.install();
        // A .mp3 file takes the audio path, so relative_path is Music/DownloaderForTI rather than
        // a DCIM folder.
        MediaUriHelper.INSTANCE.saveToMediaStore(app, file);
        ContentValues row = store.rows.values().iterator().next();
        assertEquals("Music/DownloaderForTI", row.getAsString("relative_path"));
        assertFalse(file.exists());
    }
}
