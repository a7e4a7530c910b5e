package tv.danmaku.ijk.media.player.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.widget.MediaController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import subtitle.MovieItem;
import subtitle.models.SubtitleInfo;
import subtitleserver.SubtitleRpcServer;

@RunWith(RobolectricTestRunner.class)
public class SubtitlesUtilsTest {

    private static final String SRT = "1\n00:00:01,000 --> 00:00:02,500\nHello <i>world</i>\n\n"
            + "2\n00:00:04,000 --> 00:00:05,000\nSecond line\n";

    private Context context;
    private File dir;
    private SubtitleRpcServer server;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        dir = Files.createTempDirectory("subtitles").toFile();
    }

    @After
    public void tearDown() {
        SubtitlesUtils.getInstance().stopTimedTextSubtitle();
        if (server != null) {
            server.stop();
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** A player standing at a position the test sets. */
    private static final class Player implements MediaController.MediaPlayerControl {
        volatile int position;
        public void start() {}
        public void pause() {}
        public int getDuration() { return 10_000; }
        public int getCurrentPosition() { return position; }
        public void seekTo(int pos) { position = pos; }
        public boolean isPlaying() { return true; }
        public int getBufferPercentage() { return 100; }
        public boolean canPause() { return true; }
        public boolean canSeekBackward() { return true; }
        public boolean canSeekForward() { return true; }
        public int getAudioSessionId() { return 0; }
    }

    private static final class TimedText implements SubtitlesUtils.OnTimedTextListener {
        volatile String text;
        volatile int hides;
        public void onRefreshTimedText(String text) { this.text = text; }
        public void onHideTimedText() { text = null; hides++; }
    }

    @Test
    public void localSrtShowsCueAtItsTimeAndHidesAfter() throws Exception {
        File srt = new File(dir, "movie.srt");
        Files.write(srt.toPath(), SRT.getBytes(StandardCharsets.UTF_8));
        String video = new File(dir, "movie.mp4").getAbsolutePath();
        SubtitlesUtils utils = SubtitlesUtils.getInstance();
        TimedText listener = new TimedText();
        utils.addTimelineTextListener(listener);
        Player player = new Player();
        player.position = 1_500;

        utils.addSubtitleFromLocal(video, Uri.fromFile(srt));
        utils.startTimeTextSubtitle(context, video, player);
        await(() -> listener.text != null);
        assertEquals("Hello <i>world</i>", listener.text);

        int hides = listener.hides;
        player.position = 3_000;
        await(() -> listener.hides > hides);
        assertNull(listener.text);

        player.position = 4_200;
        await(() -> "Second line".equals(listener.text));
    }

    @Test
    public void onlineSearchListsMatchesAndDownloadAppliesTheSubtitle() throws Exception {
        Files.write(new File(dir, "Big.Buck.Bunny.eng.srt").toPath(), SRT.getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "Big.Buck.Bunny.fre.srt").toPath(), SRT.getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "Other.Film.eng.srt").toPath(), SRT.getBytes(StandardCharsets.UTF_8));
        server = new SubtitleRpcServer(dir, 0);
        server.start();
        context.getSharedPreferences("Pref", Context.MODE_PRIVATE).edit()
                .putString(SubtitlesUtils.KEY_SERVER_URL, server.getUrl()).commit();
        SubtitlesUtils utils = SubtitlesUtils.getInstance();

        Object[] found = new Object[1];
        utils.doFirstSearchSubtitle("eng", "big_buck_bunny.mp4", new SubtitlesUtils.SubTitleSearchListener() {
            public void showSubtitleResultDialog(List<SubtitleInfo> resultList) { found[0] = resultList; }
            public void onComplete() {}
            public void onError() { found[0] = "error"; }
        });
        await(() -> found[0] != null);
        @SuppressWarnings("unchecked")
        List<SubtitleInfo> results = (List<SubtitleInfo>) found[0];
        assertEquals(1, results.size());
        assertEquals("Big.Buck.Bunny.eng.srt", results.get(0).getFileName());

        String video = "/sdcard/big_buck_bunny.mp4";
        String[] outcome = new String[1];
        utils.startDownloadAndUnZipFile(context, video, results.get(0), new SubtitlesUtils.OnSubtitleDownloadListener() {
            public void onSuccess() { outcome[0] = "success"; }
            public void onFail() { outcome[0] = "fail"; }
            public void onComplete() {}
        });
        await(() -> outcome[0] != null);
        assertEquals("success", outcome[0]);
        String path = PrefUtils.getSubtitlePath(context, video);
        assertNotNull(path);
        assertEquals(SRT, new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
        assertTrue(PrefUtils.isSubtitleOpen(context));
    }

    @Test
    public void movieSearchFindsTheMovieAndItsSubtitlesById() throws Exception {
        File movie = new File(dir, "133093 The Matrix");
        movie.mkdirs();
        Files.write(new File(movie, "The.Matrix.1999.eng.srt").toPath(), SRT.getBytes(StandardCharsets.UTF_8));
        server = new SubtitleRpcServer(dir, 0);
        server.start();
        context.getSharedPreferences("Pref", Context.MODE_PRIVATE).edit()
                .putString(SubtitlesUtils.KEY_SERVER_URL, server.getUrl()).commit();
        SubtitlesUtils utils = SubtitlesUtils.getInstance();

        Object[] movies = new Object[1];
        utils.trySearchImdb("matrix", new SubtitlesUtils.SubTitleSearchImdbListener() {
            public void showSelectMovieDialog(List<MovieItem> movieList) { movies[0] = movieList; }
            public void onComplete() {}
            public void onError() { movies[0] = "error"; }
        });
        await(() -> movies[0] != null);
        @SuppressWarnings("unchecked")
        MovieItem item = ((List<MovieItem>) movies[0]).get(0);
        assertEquals(133093, item.getId());

        Object[] found = new Object[1];
        utils.doSearchImdb("eng", item.getId(), new SubtitlesUtils.SubTitleSearchResultListener() {
            public void showSubtitleResultDialog(List<SubtitleInfo> resultList) { found[0] = resultList; }
            public void onError() { found[0] = "error"; }
            public void onComplete() {}
        });
        await(() -> found[0] != null);
        @SuppressWarnings("unchecked")
        List<SubtitleInfo> results = (List<SubtitleInfo>) found[0];
        assertEquals("The.Matrix.1999.eng.srt", results.get(0).getFileName());
    }
}
