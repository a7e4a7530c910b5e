/*
 * Robolectric tests that drive the video page's subtitle dialogs from click to shown cue. serve()
 * writes SRT files into a new temp folder, starts a SubtitleRpcServer over it and stores its URL
 * under KEY_SERVER_URL in the "Pref" preferences, where the search dialogs look it up. Each test
 * opens VideoPhotoActivity on one clip, goes More -> Subtitle, clicks through the dialogs, then
 * seeks the player and waits for the subtitle view to change. Searches, downloads and the subtitle
 * timer don't finish within one looper idle, so every check polls through await(). tearDown stops
 * the timer of the shared SubtitlesUtils singleton and the server, so nothing carries into the
 * next test.
 */
package tv.danmaku.ijk.media.player.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import subtitleserver.SubtitleRpcServer;
import tv.danmaku.ijk.media.player.R;
import tv.danmaku.ijk.media.player.VideoPhotoActivity;
import tv.danmaku.ijk.media.player.bean.VideoFileData;
import tv.danmaku.ijk.media.player.service.FloatingService;
import tv.danmaku.ijk.media.player.view.IjkVideoView;

@RunWith(RobolectricTestRunner.class)
public class SubtitleDialogsTest {

    /**
     * Two cues: 1.0–2.5 s "Hello <i>world</i>" and 4.0–5.0 s "Second line". Tests seek to 1_500
     * and expect "Hello world" with the tag stripped, to 3_000 (the gap) and expect the view
     * hidden, and to 4_200 for the second cue.
     */
    private static final String SRT = "1\n00:00:01,000 --> 00:00:02,500\nHello <i>world</i>\n\n"
            + "2\n00:00:04,000 --> 00:00:05,000\nSecond line\n";

    /**
     * Null until serve() runs; failedDownloadSaysSoAndKeepsTheList stops it early and sets it back
     * to null, so tearDown skips it.
     */
    private SubtitleRpcServer server;

    @After
    public void tearDown() {
        // SubtitlesUtils is one instance for all tests, so a timer left running would keep writing
        // into views of a finished test.
        SubtitlesUtils.getInstance().stopTimedTextSubtitle();
        if (server != null) {
            server.stop();
        }
    }

    /** The stand-in subtitle server over a folder of the given files, set as the app's server. */
    private void serve(String... names) throws Exception {
        // A new folder per call, so files from earlier tests are never served. A name may hold a
        // slash, as in "133093 The Matrix/Red.Pill.eng.srt", which is why the parent folders are
        // created; every file gets the same SRT body.
        File dir = Files.createTempDirectory("subtitles").toFile();
        for (String name : names) {
            File file = new File(dir, name);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), SRT.getBytes(StandardCharsets.UTF_8));
        }
        // Port 0 is passed and the real address is read back with getUrl, never built by the test.
        server = new SubtitleRpcServer(dir, 0);
        server.start();
        // commit writes synchronously, so the URL is stored before any dialog reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("Pref", Context.MODE_PRIVATE).edit()
                .putString(SubtitlesUtils.KEY_SERVER_URL, server.getUrl()).commit();
    }

    /** Waits for the dialog holding the given list and lays the list out, so its rows exist. */
    private static RecyclerView awaitList(int listId) throws InterruptedException {
        // The list's dialog only appears once the search answers, so the latest dialog is polled
        // until it holds this list.
        await(() -> ShadowDialog.getLatestDialog().findViewById(listId) != null);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(listId);
        // A RecyclerView creates no view holders until it is measured and laid out, and
        // findViewHolderForAdapterPosition would return null. Here it is 1080 px wide and at most
        // 1920 px tall, so rows past that height stay unbound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    /**
     * A viewId of 0 clicks the whole row, any other id clicks that child, such as the language
     * checkbox. The position must have been laid out by awaitList, or itemView throws a
     * NullPointerException.
     */
    private static void clickRow(RecyclerView list, int position, int viewId) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
    }

    /**
     * Reads one text per adapter position, in order, so the whole list has to fit the laid-out
     * height.
     */
    private static List<String> rowTexts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /**
     * OK on the load dialog starts the search for the playing clip's name.
     */
    private static void pressLoadOk() {
        Dialog load = ShadowDialog.getLatestDialog();
        load.findViewById(R.id.rlSubtitleLoadOK).performClick();
    }

    /**
     * Up to 200 rounds of 25 ms, about 5 s. The sleep gives other threads time to work and idle()
     * runs what they posted to the main looper. The final assert fails the test if the condition
     * never held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The video page of the viewer, playing one clip. */
    private static Activity openVideoPage(String name) {
        // The clip never exists on disk. ShadowMediaPlayer is told that this path holds 60_000 ms
        // of media with a preparation delay of 0, so the player prepares without a file.
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        VideoFileData data = new VideoFileData();
        data.path = clip.getAbsolutePath();
        data.name = name;
        data.type = "video/mp4";
        ArrayList<VideoFileData> list = new ArrayList<>();
        list.add(data);
        // The list holds a single clip under the extra key that VideoPhotoActivity reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPhotoActivity.class)
                .putParcelableArrayListExtra("intent_video_photo_list", list);
        // setup() takes the activity through create, start and resume. idle() then runs the work
        // posted during start-up.
        Activity activity = Robolectric.buildActivity(VideoPhotoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** More -> Subtitle on the video page; returns the subtitle dialog. */
    private static Dialog openSubtitleDialog(Activity activity) {
        activity.findViewById(R.id.ivVideoMore).performClick();
        // The More button opens a popup window, and the subtitle entry is looked up in its
        // content. Idling afterwards lets the dialog show before getLatestDialog.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.llPopPlayerSubtitle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void searchByNameListsResultsAndTheDownloadedOneShowsOnTheVideo() throws Exception {
        serve("Walk.eng.srt", "Walk.fre.srt");
        Activity activity = openVideoPage("walk.mp4");

        openSubtitleDialog(activity).findViewById(R.id.llPlayerSubtitleLoad).performClick();
        pressLoadOk();
        RecyclerView results = awaitList(R.id.rvDialogSubtitleLoadResultList);
        // A French file is served too, yet only English is listed, so the default search language
        // is English alone. The clip "walk" matches "Walk" despite the case.
        assertEquals(Arrays.asList("Walk.eng.srt"), rowTexts(results, R.id.tvItemDialogSubtitleLoadResultName));
        clickRow(results, 0, 0);

        IjkVideoView video = activity.findViewById(R.id.video_view);
        TextView subtitle = activity.findViewById(R.id.subtitleTv);
        // 4_200 lies inside the second cue, so this shows that the downloaded file was loaded for
        // the clip.
        video.seekTo(4_200);
        await(() -> "Second line".equals(subtitle.getText().toString()));
    }

    @Test
    public void chosenLanguagesAreSavedAndSearched() throws Exception {
        serve("Walk.eng.srt", "Walk.fre.srt", "Walk.ger.srt");
        Activity activity = openVideoPage("walk.mp4");
        openSubtitleDialog(activity).findViewById(R.id.llPlayerSubtitleLoad).performClick();
        Dialog load = ShadowDialog.getLatestDialog();

        load.findViewById(R.id.tvSubtitleLoadLanguage).performClick();
        RecyclerView languages = awaitList(R.id.rvDialogSubtitleLanguageList);
        // The row index comes from the app's language_name array, so the test doesn't depend on
        // where French sits.
        int french = Arrays.asList(activity.getResources().getStringArray(R.array.language_name)).indexOf("French");
        clickRow(languages, french, R.id.cbItemDialogSubtitleLanguage);
        ShadowDialog.getLatestDialog().findViewById(R.id.rlSubtitleLanguageOK).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SharedPreferences pref = activity.getSharedPreferences("Pref", Context.MODE_PRIVATE);
        // Checking French adds it ahead of the default English. Names and codes are saved as
        // parallel comma lists.
        assertEquals("French,English", pref.getString("search_lang", null));
        assertEquals("fre,eng", pref.getString("search_lang_code", null));
        assertTrue(((TextView) load.findViewById(R.id.tvSubtitleLoadLanguage)).getText().toString().contains("French,English"));

        load.findViewById(R.id.rlSubtitleLoadOK).performClick();
        RecyclerView results = awaitList(R.id.rvDialogSubtitleLoadResultList);
        // Walk.ger.srt stays out because German was never checked.
        assertEquals(Arrays.asList("Walk.eng.srt", "Walk.fre.srt"), rowTexts(results, R.id.tvItemDialogSubtitleLoadResultName));
    }

    @Test
    public void nameWithNoSubtitlesFindsTheMovieAndPickingItListsItsSubtitles() throws Exception {
        serve("133093 The Matrix/Red.Pill.eng.srt", "Blue.Pill.eng.srt");
        Activity activity = openVideoPage("matrix.mp4");

        openSubtitleDialog(activity).findViewById(R.id.llPlayerSubtitleLoad).performClick();
        pressLoadOk();
        // No file name contains "matrix", so the search finds the movie folder instead. Its row
        // shows the folder name without its leading number.
        RecyclerView movies = awaitList(R.id.rvDialogSubtitleLoadMovieList);
        assertEquals(Arrays.asList("The Matrix"), rowTexts(movies, R.id.tvItemDialogSubtitleLoadList));
        clickRow(movies, 0, 0);

        RecyclerView results = awaitList(R.id.rvDialogSubtitleLoadResultList);
        // Blue.Pill.eng.srt lies outside the movie's folder, so only Red.Pill is listed.
        assertEquals(Arrays.asList("Red.Pill.eng.srt"), rowTexts(results, R.id.tvItemDialogSubtitleLoadResultName));
    }

    @Test
    public void nameFoundNeitherAsSubtitleNorAsMovieClosesTheSearchWithNoList() throws Exception {
        // Nothing matches "walk", either as a subtitle or as a movie folder.
        serve("Other.Film.eng.srt");
        Activity activity = openVideoPage("walk.mp4");
        openSubtitleDialog(activity).findViewById(R.id.llPlayerSubtitleLoad).performClick();
        Dialog load = ShadowDialog.getLatestDialog();

        pressLoadOk();
        await(() -> !load.isShowing());
        // Once the load dialog closes, no showing dialog may hold a movie list or a result list.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing()
                && (d.findViewById(R.id.rvDialogSubtitleLoadMovieList) != null || d.findViewById(R.id.rvDialogSubtitleLoadResultList) != null)));
    }

    @Test
    public void failedDownloadSaysSoAndKeepsTheList() throws Exception {
        serve("Walk.eng.srt");
        Activity activity = openVideoPage("walk.mp4");
        openSubtitleDialog(activity).findViewById(R.id.llPlayerSubtitleLoad).performClick();
        pressLoadOk();
        RecyclerView results = awaitList(R.id.rvDialogSubtitleLoadResultList);
        Dialog list = ShadowDialog.getLatestDialog();
        // The server stops only after the list is shown, so the search succeeds and just the
        // download fails.
        server.stop();
        server = null;

        clickRow(results, 0, 0);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.sub_search_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(list.isShowing());
        // The clip path is built the same way as in openVideoPage. No subtitle may be recorded for
        // it after the failed download.
        assertNull(PrefUtils.getSubtitlePath(activity, new File(activity.getCacheDir(), "walk.mp4").getAbsolutePath()));
    }

    @Test
    public void theVideoSubtitleFollowsPlaybackInTheFloatingPlayer() throws Exception {
        // Grants the permission to draw over other apps, which the floating window needs.
        ShadowSettings.setCanDrawOverlays(true);
        Activity activity = openVideoPage("swim.mp4");
        File srt = new File(activity.getCacheDir(), "swim.srt");
        Files.write(srt.toPath(), SRT.getBytes(StandardCharsets.UTF_8));
        // The file is saved as the clip's chosen subtitle before switching, so the floating player
        // can find it in the preferences.
        PrefUtils.saveSelectionSubtitle(activity, new File(activity.getCacheDir(), "swim.mp4").getAbsolutePath(), srt.getAbsolutePath(), "", null);

        activity.findViewById(R.id.floatingIv).performClick();
        // The click only asks for FloatingService to start. Robolectric records the intent, and
        // the test builds the service from it and delivers start id 1.
        Intent floating = shadowOf(activity).getNextStartedService();
        FloatingService service = Robolectric.buildService(FloatingService.class, floating).create().startCommand(0, 1).get();
        // Moves the looper clock on by one second, so the service's delayed posts run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View window = null;
        // The service's window is the added view that holds tvFloatSubtitle. If none does, window
        // stays null and the next line throws.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(service.getSystemService(WindowManager.class))).getViews()) {
            window = view.findViewById(R.id.tvFloatSubtitle) != null ? view : window;
        }
        IjkVideoView video = window.findViewById(R.id.ijkVideoView);
        TextView subtitle = window.findViewById(R.id.tvFloatSubtitle);

        video.seekTo(1_500);
        await(() -> subtitle.getVisibility() == View.VISIBLE);
        assertEquals("Hello world", subtitle.getText().toString());
        video.seekTo(3_000);
        await(() -> subtitle.getVisibility() == View.GONE);
        // Removes the floating window, which would otherwise outlive the test.
        FloatingUtils.onDestroyFloating(service);
    }

    @Test
    public void localSubtitlePickedFromTheVideoPageFollowsPlaybackAndSwitchesOff() throws Exception {
        Activity activity = openVideoPage("walk.mp4");
        File srt = new File(RuntimeEnvironment.getApplication().getCacheDir(), "walk.srt");
        Files.write(srt.toPath(), SRT.getBytes(StandardCharsets.UTF_8));

        openSubtitleDialog(activity).findViewById(R.id.llPlayerSubtitleLocal).performClick();
        // The picker is not run. receiveResult hands back the file's URI as if it had been chosen.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(srt)));

        IjkVideoView video = activity.findViewById(R.id.video_view);
        TextView subtitle = activity.findViewById(R.id.subtitleTv);
        video.seekTo(1_500);
        await(() -> subtitle.getVisibility() == View.VISIBLE);
        assertEquals("Hello world", subtitle.getText().toString());
        video.seekTo(3_000);
        await(() -> subtitle.getVisibility() == View.GONE);

        // The switch turns subtitles off, and the state is read back from PrefUtils.
        openSubtitleDialog(activity).findViewById(R.id.swhDialogSubtitle).performClick();
        assertFalse(PrefUtils.isSubtitleOpen(activity));
        video.seekTo(1_500);
        // A fixed wait instead of await, because the check is that the cue stays hidden.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, subtitle.getVisibility());

        // A second click turns subtitles on again, and the cue at 1_500 shows without picking the
        // file again.
        openSubtitleDialog(activity).findViewById(R.id.swhDialogSubtitle).performClick();
        await(() -> subtitle.getVisibility() == View.VISIBLE);
    }
}
