/*
 * Tests SubtitlesUtils without any UI: Player is a fake whose position the test sets, and
 * TimedText records what the timer shows or hides. A subtitle is first tied to a video path,
 * either from a local file with addSubtitleFromLocal or by search and download with
 * doFirstSearchSubtitle and startDownloadAndUnZipFile. startTimeTextSubtitle then follows the
 * player's position and calls the listener. One test checks ASS cue timing, the other that a
 * downloaded file in a non-UTF-8 charset is decoded. await() polls while idling the main looper,
 * and tearDown stops the singleton's timer and the server.
 */
package tv.danmaku.ijk.media.player.utils;

import static org.junit.Assert.assertEquals;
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

import subtitle.models.SubtitleInfo;
import subtitleserver.SubtitleRpcServer;

@RunWith(RobolectricTestRunner.class)
public class SubtitlesUtilsTest {

    /**
     * One ASS cue from 0:00:01.50 to 0:00:02.73, that is 1_500 to 2_730 ms. The test probes 1_400
     * (before), 1_600 (inside) and 2_740 (10 ms after the end).
     */
    private static final String ASS = "[Script Info]\nScriptType: v4.00+\n\n[V4+ Styles]\n"
            + "Format: Name, Fontname, Fontsize, PrimaryColour, SecondaryColour, OutlineColour, BackColour, Bold, Italic, Underline, StrikeOut, ScaleX, ScaleY, Spacing, Angle, BorderStyle, Outline, Shadow, Alignment, MarginL, MarginR, MarginV, Encoding\n"
            + "Style: Default,Arial,20,&H00FFFFFF,&H000000FF,&H00000000,&H00000000,0,0,0,0,100,100,0,0,1,2,2,2,10,10,10,1\n\n"
            + "[Events]\nFormat: Layer, Start, End, Style, Name, MarginL, MarginR, MarginV, Effect, Text\n"
            + "Dialogue: 0,0:00:01.50,0:00:02.73,Default,,0,0,0,,Hello world\n";

    private Context context;
    /**
     * A new temp folder for each test, so servers and files don't overlap.
     */
    private File dir;
    private SubtitleRpcServer server;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        dir = Files.createTempDirectory("subtitles").toFile();
    }

    @After
    public void tearDown() {
        // The singleton's timer would otherwise keep calling this test's listener after it ends.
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
        /**
         * volatile, so a read on another thread sees the latest value the test wrote.
         */
        volatile int position;
        public void start() {}
        public void pause() {}
        public int getDuration() { return 10_000; }
        public int getCurrentPosition() { return position; }
        public void seekTo(int pos) { position = pos; }
        /**
         * Always reports playing, with a fixed 10 s duration longer than any cue used here.
         */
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
    public void assCueShowsFromItsStartToItsEndTime() throws Exception {
        File ass = new File(dir, "movie.ass");
        Files.write(ass.toPath(), ASS.getBytes(StandardCharsets.UTF_8));
        String video = new File(dir, "movie.mp4").getAbsolutePath();
        SubtitlesUtils utils = SubtitlesUtils.getInstance();
        TimedText listener = new TimedText();
        utils.addTimelineTextListener(listener);
        Player player = new Player();
        player.position = 1_400;

        utils.addSubtitleFromLocal(video, Uri.fromFile(ass));
        utils.startTimeTextSubtitle(context, video, player);
        // A fixed wait, because at 1_400 the check is that nothing is shown yet.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(listener.text);

        player.position = 1_600;
        await(() -> "Hello world".equals(listener.text));
        player.position = 2_740;
        await(() -> listener.text == null);
    }

    @Test
    public void downloadedSubtitleIsReadInItsDetectedCharset() throws Exception {
        String russian = "\u041f\u0440\u0438\u0432\u0435\u0442, \u043a\u0430\u043a \u0434\u0435\u043b\u0430? "
                + "\u042d\u0442\u043e \u0441\u0443\u0431\u0442\u0438\u0442\u0440\u044b \u0434\u043b\u044f "
                + "\u043f\u0440\u043e\u0432\u0435\u0440\u043a\u0438 \u043a\u043e\u0434\u0438\u0440\u043e\u0432\u043a\u0438 "
                + "\u0442\u0435\u043a\u0441\u0442\u0430 \u043d\u0430 \u0440\u0443\u0441\u0441\u043a\u043e\u043c \u044f\u0437\u044b\u043a\u0435.";
        String srt = "1\n00:00:01,000 --> 00:00:02,500\n" + russian + "\n";
        // The file is written in windows-1251 rather than UTF-8, so getting the exact text back
        // needs the charset to be detected.
        Files.write(new File(dir, "Walk.rus.srt").toPath(), srt.getBytes("windows-1251"));
        server = new SubtitleRpcServer(dir, 0);
        server.start();
        context.getSharedPreferences("Pref", Context.MODE_PRIVATE).edit()
                .putString(SubtitlesUtils.KEY_SERVER_URL, server.getUrl()).commit();
        SubtitlesUtils utils = SubtitlesUtils.getInstance();
        // Holds the result list, or the string "error" from onError, in which case the cast when
        // reading the first result fails. It is an array so the anonymous listener can write to
        // it.
        Object[] found = new Object[1];
        utils.doFirstSearchSubtitle("rus", "walk", new SubtitlesUtils.SubTitleSearchListener() {
            public void showSubtitleResultDialog(List<SubtitleInfo> resultList) { found[0] = resultList; }
            public void onComplete() {}
            public void onError() { found[0] = "error"; }
        });
        await(() -> found[0] != null);
        String video = new File(dir, "walk.mp4").getAbsolutePath();
        boolean[] done = new boolean[1];
        @SuppressWarnings("unchecked")
        SubtitleInfo info = ((List<SubtitleInfo>) found[0]).get(0);
        utils.startDownloadAndUnZipFile(context, video, info, new SubtitlesUtils.OnSubtitleDownloadListener() {
            public void onSuccess() { done[0] = true; }
            public void onFail() {}
            public void onComplete() {}
        });
        await(() -> done[0]);

        TimedText listener = new TimedText();
        utils.addTimelineTextListener(listener);
        Player player = new Player();
        // 1_500 falls inside the cue from 1_000 to 2_500 ms.
        player.position = 1_500;
        utils.startTimeTextSubtitle(context, video, player);
        await(() -> listener.text != null);
        // Exact equality shows that the text was decoded as windows-1251.
        assertEquals(russian, listener.text);
    }
}
