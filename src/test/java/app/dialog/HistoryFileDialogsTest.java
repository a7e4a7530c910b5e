/*
 * Runs the history menu's rename and delete listeners against a real file and a file_info row.
 * setUp installs FakeMediaStore before the activity exists, writes a 1000-byte clip.mp4 into the
 * app's files directory and records it in file_info. Each test builds a CustomDialog with the
 * listener wired to its button and clicks that button. It then pumps the main looper with waitFor
 * until the dialog closes. Results are checked on disk, in file_info through MediaUtils.existsRow,
 * and in the latest toast.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.obsavel.videodownload.mvvm.viewmodel.DownloadDialogViewModel;
import com.tiktok.videodownload.videodownloaderfortiktok.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import app.media.MediaUtils;
import app.media2.FakeMediaStore;
import app.media2.FileUtils2;
import app.media2.MediaUriHelper;
import tv.danmaku.ijk.media.player.bean.VideoFileData;

/** Rename and delete of a history file, with the dialogs and listeners the history menu builds. */
@RunWith(RobolectricTestRunner.class)
public class HistoryFileDialogsTest {
    private Activity activity;
    private File video;

    @Before
    public void setUp() throws Exception {
        // Installed first so that any media provider call made by the activity or the listeners
        // reaches this fake.
        FakeMediaStore.install();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        video = new File(activity.getFilesDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[1000]);
        }
        MediaUtils.execSql("insert into file_info(file_path,download_url,download_type) values(?,?,?)",
                new Object[]{video.getPath(), "https://v.example/clip", 1});
    }

    private CustomDialog renameDialog(String typed) {
        // The VideoFileData is built from the file's path and is the same data the listener
        // renames. Its name is split so the listener can keep the extension: typing trip gives
        // trip.mp4 in the test below.
        VideoFileData data = MediaUriHelper.INSTANCE.getVideoFileFromPath(activity, video.getPath(), false);
        CustomDialog dialog = new CustomDialog(activity, R.layout.dialog_edit);
        String[] split = FileUtils2.splitFileName(data.name);
        ((EditText) dialog.findViewById(R.id.etContent)).setText(typed);
        dialog.findViewById(R.id.tvOk).setOnClickListener(new RenameClickListener(dialog, data, split, new DownloadDialogViewModel(), activity));
        dialog.show();
        return dialog;
    }

    @Test
    public void renameMovesFileAndRow() throws Exception {
        CustomDialog dialog = renameDialog("trip");
        dialog.findViewById(R.id.tvOk).performClick();
        File renamed = new File(video.getParent(), "trip.mp4");
        // The test treats the dialog closing as the end of the listener's work before checking
        // results.
        waitFor(() -> !dialog.isShowing());
        assertTrue(renamed.exists());
        assertFalse(video.exists());
        // The row follows the file: its file_path now holds the new path, and no row keeps the old
        // one.
        assertTrue(MediaUtils.existsRow("select id from file_info where file_path = ?", new String[]{renamed.getPath()}));
        assertFalse(MediaUtils.existsRow("select id from file_info where file_path = ?", new String[]{video.getPath()}));
        assertEquals(activity.getString(R.string.str_rename_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void renameRefusesEmptyAndTakenNames() {
        // No file is written for taken.mp4; only its file_info row exists when the name is
        // refused.
        MediaUtils.execSql("insert into file_info(file_path,download_url,download_type) values(?,?,?)",
                new Object[]{new File(video.getParent(), "taken.mp4").getPath(), "https://v.example/taken", 1});
        CustomDialog dialog = renameDialog("");
        dialog.findViewById(R.id.tvOk).performClick();
        // An empty name is refused at once, before any looper work.
        assertEquals(activity.getString(R.string.str_rename_empty_tips), ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.etContent)).setText("taken");
        dialog.findViewById(R.id.tvOk).performClick();
        // Idling the looper lets the taken-name refusal post its toast before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.str_rename_repeat_tips), ShadowToast.getTextOfLatestToast());
        assertTrue(video.exists());
        // Both refusals leave the original file in place and the dialog open for another try.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void deleteRemovesFileAndRow() throws Exception {
        VideoFileData data = MediaUriHelper.INSTANCE.getVideoFileFromPath(activity, video.getPath(), false);
        CustomDialog dialog = new CustomDialog(activity, R.layout.dialog_choose);
        // The yes button gets the listener together with the dialog, which the listener closes
        // when it is done.
        dialog.findViewById(R.id.tvYes).setOnClickListener(new VideoActionClickListener(data, new DownloadDialogViewModel(), activity, dialog, 0));
        dialog.show();
        dialog.findViewById(R.id.tvYes).performClick();
        waitFor(() -> !dialog.isShowing());
        assertFalse(video.exists());
        assertFalse(MediaUtils.existsRow("select id from file_info where file_path = ?", new String[]{video.getPath()}));
        assertEquals(activity.getString(R.string.str_del_success), ShadowToast.getTextOfLatestToast());
    }

    /** the tasks switch to the IO dispatcher and back to the main looper */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs at most 100 rounds of looper idle plus a 20 ms real sleep, about 2 s. It returns
        // without failing, so the asserts after it are what report a timeout.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
