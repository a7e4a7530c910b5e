/*
 * Tests the link page end to end under Robolectric. A JDK HttpServer on a loopback port chosen by
 * the system serves media bytes under /media/ and two HTML post pages under /instagram/p/, and
 * answers 404 to everything else. Each test sets reward_times, the parse quota the page reads,
 * then types a link and clicks download. With sourceType 2 the page fetches and parses the HTML
 * itself; /tiktok/ links are loaded in the page's WebView instead, and the tests hand the script's
 * answer back through ShadowWebView's callback. Results are checked through file_info rows,
 * taskData, downloadedFiles, toasts, dialogs and started intents.
 */
package com.obsavel.videodownload.mvp.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.obsavel.videodownload.mvp.ui.fragment.MainScreenTestSupport.afterFirstStart;
import static com.obsavel.videodownload.mvp.ui.fragment.MainScreenTestSupport.idle;
import static com.obsavel.videodownload.mvp.ui.fragment.MainScreenTestSupport.waitFor;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obsavel.videodownload.mvp.ui.activity.MainActivity;
import com.obsavel.videodownload.mvp.ui.activity.ShowPhotoActivity;
import com.obsavel.videodownload.mvvm.ui.activity.InstructionsDetailActivity;
import com.obsavel.videodownload.player.VideoPlayerActivity;
import com.sun.net.httpserver.HttpServer;
import com.tiktok.videodownload.videodownloaderfortiktok.R;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import app.manager.DownloadTestSupport;
import app.media.MediaUtils;
import app.media2.FakeMediaStore;
import app.download2.DownloadDbHelper;

/** The link page: a post link typed by the user is parsed from a local server and its media downloaded. */
@RunWith(RobolectricTestRunner.class)
public class UrlDownloadFragmentTest {

    /**
     * 64 KiB of zeros served for every /media/ path; the video test compares the saved file's
     * length with it.
     */
    static final byte[] MEDIA = new byte[64 * 1024];

    private HttpServer server;
    private String base;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, read back into base after start, so runs never
        // clash on a fixed port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body;
            String type;
            if (path.startsWith("/media/")) {
                // DownloadTestSupport.serve writes the whole response itself, so the handler
                // returns before the shared 200 response below.
                DownloadTestSupport.serve(exchange, MEDIA);
                return;
            } else if (path.startsWith("/instagram/p/video")) {
                body = page(true).getBytes(StandardCharsets.UTF_8);
                type = "text/html";
            } else if (path.startsWith("/instagram/p/photo")) {
                // a photo whose JSON has no caption: the og: meta gives it
                body = page(false).replace("<head></head>", "<head><meta property=\"og:title\" content=\"a cat #cat #pet.\"></head>")
                        .replace("{\"node\":{\"text\":\"sunset #sea #sky\"}}", "").getBytes(StandardCharsets.UTF_8);
                type = "text/html";
            } else {
                // A length of -1 tells HttpServer there is no body; the /tiktok/ links, among
                // others, land here.
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            exchange.getResponseHeaders().add("Content-Type", type);
            // The content length is fixed from the array, so the body must then be written exactly
            // once and in full.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Built from the port bound at start; page() embeds it, so the media URLs in the posts
        // point back to this server.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        afterFirstStart(app);
    }

    @After
    public void tearDown() {
        // stop(0) closes at once without waiting for exchanges still in progress.
        server.stop(0);
    }

    private String page(boolean video) {
        // The JSON holds is_video, a video and a display URL on this server, the owner name and
        // one caption node; the photo route deletes that node so the caption must come from the
        // meta tag.
        String media = "{\"graphql\":{\"shortcode_media\":{\"is_video\":" + video
                + ",\"video_url\":\"" + base + "/media/v1.mp4\",\"display_url\":\"" + base + "/media/t1.jpg\""
                + ",\"owner\":{\"username\":\"alice\"}"
                + ",\"edge_media_to_caption\":{\"edges\":[{\"node\":{\"text\":\"sunset #sea #sky\"}}]}}}}";
        // The JSON is the second argument of a window.__additionalDataLoaded call inside an inline
        // script in the body.
        return "<html><head></head><body><script type=\"text/javascript\">"
                + "window.__additionalDataLoaded('/p/video/'," + media + ")</script></body></html>";
    }

    /** The parse quota as a user's grant leaves it. */
    private void grantParses(int times) {
        // commit() writes synchronously, so the quota is stored before the activity is built and
        // reads it.
        app.getSharedPreferences("video_download_info", Context.MODE_PRIVATE).edit().putInt("reward_times", times).commit();
    }

    /**
     * The activity leaves through the holder because the method returns the fragment, and tests
     * read started activities from it.
     */
    private UrlDownloadFragment startLinkPage(MainActivity[] holder) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        holder[0] = activity;
        idle();
        // The link page sits among the activity's top-level fragments, so no tab has to be
        // selected first, unlike the downloads page.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof UrlDownloadFragment) return (UrlDownloadFragment) f;
        }
        throw new AssertionError("no link page");
    }

    private static void type(UrlDownloadFragment fragment, String link) {
        ((EditText) fragment.requireView().findViewById(R.id.etUrlDownload)).setText(link);
    }

    /** The user types the link and taps download. */
    private static void download(UrlDownloadFragment fragment, String link) {
        type(fragment, link);
        fragment.requireView().findViewById(R.id.btnDownload).performClick();
        // Runs the work the click posted to the main looper before the test inspects the page.
        idle();
    }

    @Test
    public void instagramVideoPostIsParsedDownloadedAndRecorded() throws Exception {
        grantParses(1);
        FakeMediaStore store = FakeMediaStore.install();
        MainActivity[] a = new MainActivity[1];
        UrlDownloadFragment fragment = startLinkPage(a);
        // the Instagram source of the page (type 2); the main screen's own page takes TikTok links (type 3)
        fragment.sourceType = 2;
        String link = base + "/instagram/p/video/";
        download(fragment, link);

        // the page keeps the file where the media store put it (the download folder's copy is deleted)
        waitFor(() -> fragment.taskData.getTaskSurplusTotal() == 0 && fragment.downloadedFiles.size() == 1 && !store.rows.isEmpty()
                && fragment.downloadedFiles.get(0).getPath().equals(store.rows.values().iterator().next().getAsString("_data")));
        // Read only after the wait has proven there is exactly one file and that its path equals
        // the media store's _data.
        File file = fragment.downloadedFiles.get(0);
        assertEquals(MEDIA.length, file.length());
        View view = fragment.requireView();
        assertEquals("sunset #sea #sky", ((TextView) view.findViewById(R.id.tvDownloadContent)).getText().toString());
        assertEquals("alice", ((TextView) view.findViewById(R.id.tvDownloadAuthor)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.tvDownloadCopyLabel).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.tvDownloadPlay).getVisibility());
        // file.db holds the finished file for the history
        DownloadDbHelper.init(app);
        waitFor(() -> MediaUtils.existsRow("select id from file_info where download_type = 1", new String[0]));

        // copy the tags, share, play
        view.findViewById(R.id.tvDownloadCopyLabel).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // From the caption "sunset #sea #sky" only the hashtags are copied, each followed by a
        // space, giving "#sea #sky " with a trailing space.
        assertEquals("#sea #sky ", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        view.findViewById(R.id.tvDownloadShare).performClick();
        // The share click starts a chooser whose EXTRA_INTENT is the ACTION_SEND that is checked
        // below.
        Intent chooser = shadowOf(a[0]).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        view.findViewById(R.id.tvDownloadPlay).performClick();
        // getNextStartedActivity pops in order, and the chooser was taken above, so this reads the
        // activity started by the play click.
        assertEquals(VideoPlayerActivity.class.getName(), shadowOf(a[0]).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void linkFieldButtonsAndClipboard() {
        grantParses(1);
        MainActivity[] a = new MainActivity[1];
        UrlDownloadFragment fragment = startLinkPage(a);
        View view = fragment.requireView();
        // the text watcher enables the download button only with text; clear empties the field
        type(fragment, "https://www.tiktok.com/@bob/video/1");
        assertTrue(view.findViewById(R.id.btnDownload).isEnabled());
        view.findViewById(R.id.ibUrlDel).performClick();
        assertEquals("", ((EditText) view.findViewById(R.id.etUrlDownload)).getText().toString());
        assertFalse(view.findViewById(R.id.btnDownload).isEnabled());
        // paste with an empty clipboard only tells so
        view.findViewById(R.id.btnSure).performClick();
        assertEquals(app.getString(R.string.lp1605), ShadowToast.getTextOfLatestToast());
        // how-to opens the instructions
        view.findViewById(R.id.btnHow).performClick();
        assertEquals(InstructionsDetailActivity.class.getName(), shadowOf(a[0]).getNextStartedActivity().getComponent().getClassName());
        // back on the page, a new TikTok link on the clipboard is pasted and parsed after a second
        String link = base + "/tiktok/@bob/video/8";
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("link", link));
        // onResume is called directly, as when the user returns to the page, so the page reads the
        // clipboard; idling 1100 ms covers its one-second delay before it pastes and parses.
        fragment.onResume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(link, ((EditText) view.findViewById(R.id.etUrlDownload)).getText().toString());
        assertEquals(link, fragment.pendingUrl);
        assertEquals(link, shadowOf((android.webkit.WebView) view.findViewById(R.id.wv)).getLastLoadedUrl());
    }

    @Test
    public void failedTiktokParseOffersARetry() {
        grantParses(2);
        MainActivity[] a = new MainActivity[1];
        UrlDownloadFragment fragment = startLinkPage(a);
        String link = base + "/tiktok/@bob/video/9";
        download(fragment, link);
        android.webkit.WebView page = fragment.requireView().findViewById(R.id.wv);
        ShadowWebView web = shadowOf(page);
        // Fifteen seconds of main-looper time let the page evaluate its script by hand, which
        // creates the callback answered below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        // the script found nothing
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        // After the "null" answer, idling lets the page show its failure dialog.
        idle();
        Dialog retry = ShadowDialog.getLatestDialog();
        assertTrue(retry.isShowing());
        assertEquals(app.getString(R.string.home_fail_dialog), ((TextView) retry.findViewById(R.id.tvTitle)).getText().toString());
        // yes parses the link again
        page.loadUrl("about:blank");
        retry.findViewById(R.id.tvYes).performClick();
        idle();
        assertEquals(link, web.getLastLoadedUrl());
    }

    @Test
    public void photoPostFromMetaTagsOpensInShowPhotoActivity() throws Exception {
        grantParses(1);
        MainActivity[] a = new MainActivity[1];
        UrlDownloadFragment fragment = startLinkPage(a);
        fragment.sourceType = 2;
        download(fragment, base + "/instagram/p/photo/");
        // Unlike the video test, this waits only for the counter and one file, not for the
        // media-store row.
        waitFor(() -> fragment.taskData.getTaskSurplusTotal() == 0 && fragment.downloadedFiles.size() == 1);
        assertEquals("a cat #cat #pet.", fragment.taskData.getCaption());
        // The caption "a cat #cat #pet." yields the tags "#cat #pet" once the plain words and the
        // final dot are dropped and the result is trimmed.
        assertEquals("#cat #pet", fragment.taskData.getLabString().trim());
        assertFalse(fragment.taskData.isVideo());

        // For a photo post the preview click starts ShowPhotoActivity; its intent is then used to
        // build that activity and check its pager.
        fragment.requireView().findViewById(R.id.ivDownloadVideo).performClick();
        Intent started = shadowOf(a[0]).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ShowPhotoActivity.class.getName(), started.getComponent().getClassName());
        ShowPhotoActivity photos = Robolectric.buildActivity(ShowPhotoActivity.class, started).setup().get();
        idle();
        assertNotNull(photos.findViewById(R.id.vpShowPhoto));
    }

    @Test
    public void tiktokLinkIsReadByThePageScriptThenDownloaded() throws Exception {
        grantParses(1);
        MainActivity[] a = new MainActivity[1];
        UrlDownloadFragment fragment = startLinkPage(a);
        String link = base + "/tiktok/@bob/video/7";
        download(fragment, link);
        ShadowWebView web = shadowOf((android.webkit.WebView) fragment.requireView().findViewById(R.id.wv));
        assertEquals(link, web.getLastLoadedUrl());
        // the page's script has no engine under the host: after 15 s the page runs it by hand
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        // The evaluated script must end with a call to analysis(), which is the part this checks.
        assertTrue(web.getLastEvaluatedJavascript().endsWith(";analysis()"));
        // what the script hands back: URL-encoded JSON in Base64
        String json = "{\"text\":\"dance #fun\",\"tags\":[\"fun\"],\"headUrl\":\"\",\"cookie\":\"k=v\","
                + "\"src\":[{\"type\":\"video\",\"url\":\"" + base + "/media/tt.mp4\",\"thumbnailUrl\":\"" + base + "/media/t1.jpg\"}]}";
        // The JSON is URL-encoded, turned into UTF-8 bytes and Base64-encoded without line wraps,
        // so the page has to undo all three steps.
        String answer = Base64.encodeToString(URLEncoder.encode(json, "utf-8").getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(answer);
        idle();

        DownloadDbHelper.init(app);
        // The recorded download_url is the src entry's /media/tt.mp4 on this server, not the post
        // link that was typed.
        waitFor(() -> MediaUtils.existsRow("select id from file_info where download_type = 1 and download_url = ?",
                new String[]{base + "/media/tt.mp4"}));
        // pendingUrl is cleared once the script's answer has been used.
        assertNull(fragment.pendingUrl);
        // the confirmed download spent the one parse granted
        assertEquals(0, app.getSharedPreferences("video_download_info", 0).getInt("reward_times", -1));
    }

    @Test
    public void noParseLeftShowsTheRewardOfferAndParsesNothing() {
        // With a stored quota of 0 the click only shows a toast.
        grantParses(0);
        MainActivity[] a = new MainActivity[1];
        UrlDownloadFragment fragment = startLinkPage(a);
        download(fragment, base + "/tiktok/@bob/video/7");
        assertEquals(app.getString(R.string.no_ad), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf((android.webkit.WebView) fragment.requireView().findViewById(R.id.wv)).getLastLoadedUrl());
        // No loading dialog was ever created, so the click stopped before any parsing began.
        assertNull(fragment.loadingDialog);
    }
}
