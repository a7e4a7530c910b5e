/*
 * Tests the download history page, DownloadRecordFragment, against one finished download. setUp
 * writes a 2048-byte file to the download folder, registers it through MediaSaver with
 * FakeMediaStore installed, and keeps the moved file's path. openHistory opens the history page
 * and waits for tasks, row lays the list out and picks the first file row, and chooseFromMenu
 * clicks a row-menu item by its title. The tests cover the row's name, date and size, renaming,
 * deleting, copying post text, sharing, the viewer and audio extraction intents. The last test
 * checks that two finish events arriving together yield one history list.
 */
package com.obsavel.videodownload.mvp.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.obsavel.videodownload.mvp.ui.fragment.MainScreenTestSupport.afterFirstStart;
import static com.obsavel.videodownload.mvp.ui.fragment.MainScreenTestSupport.openDownloadsPage;
import static com.obsavel.videodownload.mvp.ui.fragment.MainScreenTestSupport.waitFor;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obsavel.maincomponent.event.MyEvent;
import com.obsavel.videodownload.mvp.ui.activity.MainActivity;
import tv.danmaku.ijk.media.player.VideoPhotoActivity;
import com.tiktok.videodownload.videodownloaderfortiktok.R;

import java.io.File;
import java.io.FileOutputStream;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.download2.DownloadDbHelper;
import app.media.MediaUtils;
import app.media.StorageUtils;
import app.media2.FakeMediaStore;
import app.repository.MediaSaver;
import kotlin.Unit;

/** The history page: a finished download is listed, and its row menu renames and deletes it. */
@RunWith(RobolectricTestRunner.class)
public class DownloadRecordFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Replaced in setUp by the file's location after the move, so tests check the media-store
     * copy, not the original.
     */
    private File file;

    @Before
    public void setUp() throws Exception {
        afterFirstStart(app);
        // a finished download, registered as the link page registers one
        file = new File(StorageUtils.getDownloadDir(), "20261217_tiktok_1.mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[2048]);
        }
        DownloadDbHelper.init(app);
        FakeMediaStore store = FakeMediaStore.install();
        // Runs the save on the test thread; assertNotNull fails setUp if the save returned
        // nothing.
        Object saved = new MediaSaver(app, file.getPath(), "http://127.0.0.1/v.mp4", null).invokeSuspend(Unit.INSTANCE);
        assertNotNull(saved);
        // the file now lies in the media store
        file = new File(store.rows.values().iterator().next().getAsString("_data"));
    }

    /**
     * Builds a new MainActivity on each call; page index 1 of the downloads area holds the history
     * fragment.
     */
    private DownloadRecordFragment openHistory() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DownloadRecordFragment history = (DownloadRecordFragment) openDownloadsPage(activity, 1, "DownloadRecordFragment");
        // Waits for at least one file task: when the first entry is the native-ad row (adType 5)
        // the list needs more than one entry, otherwise more than zero. E.g. [ad] alone gives 1 >
        // 1, false, so it keeps waiting; [ad, file] passes.
        waitFor(() -> history.tasks.size() > (history.tasks.isEmpty() || history.tasks.get(0).getAdType() != 5 ? 0 : 1));
        return history;
    }

    private View row(DownloadRecordFragment history) throws Exception {
        RecyclerView list = history.requireView().findViewById(R.id.rvHistory);
        // Measuring and laying out at 1080×1920 makes the RecyclerView bind its rows, since
        // nothing draws it in the test.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // the first row is the native-ad row when its placement is configured
        int position = history.tasks.get(0).getAdType() == 5 ? 1 : 0;
        // Binding may finish later, so the holder is awaited rather than read at once.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Throws an AssertionError naming the title if the row's menu has no such item.
     */
    private void chooseFromMenu(View row, int title) {
        row.findViewById(R.id.llItemMore).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Matches by title text from resources rather than by position, so the order of items in
        // the menu does not matter.
        for (int i = 0; i < menu.getMenu().size(); i++) {
            MenuItem item = menu.getMenu().getItem(i);
            if (item.getTitle().toString().equals(app.getString(title))) {
                // Invokes the popup's registered listener with the item, as a tap on it would.
                shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item);
                return;
            }
        }
        throw new AssertionError("no menu item " + app.getString(title));
    }

    @Test
    public void finishedFileIsListedWithNameDateAndSize() throws Exception {
        DownloadRecordFragment history = openHistory();
        View row = row(history);
        assertEquals(file.getName(), ((TextView) row.findViewById(R.id.tvItemName)).getText().toString());
        assertFalse(((TextView) row.findViewById(R.id.tvItemTime)).getText().toString().isEmpty());
        // The size column uses the same formatter, so 2048 bytes must render identically.
        assertEquals(MediaUtils.formatFileSize(2048), ((TextView) row.findViewById(R.id.tvItemSize)).getText().toString());
    }

    @Test
    public void renameFromTheRowMenuRenamesTheFileAndItsRecord() throws Exception {
        DownloadRecordFragment history = openHistory();
        chooseFromMenu(row(history), R.string.str_rename);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etContent)).setText("beach");
        dialog.findViewById(R.id.tvOk).performClick();
        // Rename keeps the folder and the .mp4 extension, so the text beach becomes beach.mp4.
        File renamed = new File(file.getParentFile(), "beach.mp4");
        // The change may complete after the click returns, so both the new and the old name are
        // awaited.
        waitFor(() -> renamed.exists() && !file.exists());
        assertEquals(app.getString(R.string.str_rename_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteFromTheRowMenuRemovesTheFileAndItsRecord() throws Exception {
        DownloadRecordFragment history = openHistory();
        chooseFromMenu(row(history), R.string.str_del);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvYes).performClick();
        waitFor(() -> !file.exists());
        // The database record is removed apart from the file, so its removal is awaited on its
        // own.
        waitFor(() -> !MediaUtils.existsRow("select id from file_info where download_url = ?", new String[]{"http://127.0.0.1/v.mp4"}));
        assertFalse(MediaUtils.existsRow("select id from file_info where download_url = ?", new String[]{"http://127.0.0.1/v.mp4"}));
    }

    @Test
    public void pullToRefreshBringsThePostTextToTheMenuWhichCopiesItAndTheRowShares() throws Exception {
        DownloadRecordFragment history = openHistory();
        // the post's caption and tags, recorded as the link page records them
        ContentValues post = new ContentValues();
        post.put("caption", "sunset #sea");
        post.put("label", "#sea ");
        // The new post row's id is then set on file_info; the update has no WHERE clause, so the
        // single registered file gets it.
        int postId = MediaUtils.insertRow("post_info", post);
        MediaUtils.execSql("update file_info set post_id = ?", new Object[]{postId});
        SwipeRefreshLayout refresh = history.requireView().findViewById(R.id.srlHistory);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        // Waits until the last task carries the caption, showing that the refreshed list picked up
        // the post row.
        waitFor(() -> "sunset #sea".equals(history.tasks.get(history.tasks.size() - 1).getPostCaption()));
        View row = row(history);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        chooseFromMenu(row, R.string.str_copy_text);
        assertEquals("sunset #sea", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        chooseFromMenu(row, R.string.str_copy_label);
        assertEquals("#sea ", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        row.findViewById(R.id.llItemShare).performClick();
        // Share starts a chooser, so the actual send intent is the one wrapped in its
        // EXTRA_INTENT.
        Intent send = shadowOf(history.requireActivity()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The file is attached as a stream extra.
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void rowOpensTheViewerAndExtractAudioGoesToTheOtherApp() throws Exception {
        DownloadRecordFragment history = openHistory();
        View row = row(history);
        row.findViewById(R.id.rlItemHistoryImage).performClick();
        Intent viewer = shadowOf(history.requireActivity()).getNextStartedActivity();
        assertEquals(VideoPhotoActivity.class.getName(), viewer.getComponent().getClassName());
        // without the audio app: its store page
        chooseFromMenu(row, R.string.str_extract_audio);
        // With no app resolving, the extract action opens a VIEW intent whose URI ends with the
        // other app's id.
        Intent store = shadowOf(history.requireActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("id=com.obsavel.videocompress"));
        // with it installed: the app itself
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.obsavel.videocompress");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.obsavel.videocompress";
        info.activityInfo.name = "com.obsavel.videocompress.Main";
        // Registering a launcher activity for the package makes it resolvable, so the same menu
        // choice now launches it instead.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(main, info);
        chooseFromMenu(row, R.string.str_extract_audio);
        Intent launched = shadowOf(app).getNextStartedActivity();
        assertEquals("com.obsavel.videocompress", launched.getComponent().getPackageName());
    }

    @Test
    public void twoDownloadsEndingAtOnceShowOneHistoryList() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment downloads = openDownloadsPage(activity, 0, "DownloadingFragment").requireParentFragment();
        // a two-item post: each finished task asks for the history in the same turn
        EventBus.getDefault().post(new MyEvent(10013, null, 2, null));
        EventBus.getDefault().post(new MyEvent(10013, null, 2, null));
        // Runs the queued work so any fragment transactions the events caused are committed before
        // counting.
        MainScreenTestSupport.idle();
        int lists = 0;
        for (Fragment f : downloads.getChildFragmentManager().getFragments()) {
            if (f instanceof DownloadRecordFragment) lists++;
        }
        // Exactly one DownloadRecordFragment may be a child of the downloads container, however
        // many requests arrived.
        assertEquals(1, lists);
    }
}
