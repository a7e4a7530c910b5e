/*
 * Checks how the parse scripts and the user-agent list reach ClickDebouncer's static fields:
 * fetched from a local BackendServer after a version answer, or read back from the
 * video_download_info preferences when fetching fails. Each test serves files from a
 * TemporaryFolder, points ApiClient or ScriptDownloader at the server, triggers
 * ScriptVersionChecker, then polls with waitFor because the results arrive on other threads and
 * the main looper. Static URLs are restored in finally blocks so later tests are unaffected.
 */
package app.media2;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.obsavel.maincomponent.pojo.VerCodeRequestParam;

import org.junit.Before;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import app.media.ClickDebouncer;
import app.network.ApiClient;
import app.script.ScriptDownloader;
import backendserver.BackendServer;
import kotlin.jvm.internal.Ref;
import okhttp3.OkHttpClient;

/** The parse scripts fetched at start land where the link page reads them (ClickDebouncer). */
@RunWith(RobolectricTestRunner.class)
public class ScriptVersionCheckerTest {
    /**
     * A new temporary folder for each test serves as the server's file root.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        // The waits below test for non-empty strings, so these must start empty in every test or a
        // value from an earlier test would end the wait at once.
        ClickDebouncer.insJs = "";
        ClickDebouncer.tiktokJs = "";
        ClickDebouncer.userAgent = "";
    }

    /**
     * Creates subfolders such as file/ first so the server can serve nested paths; text is stored
     * as UTF-8.
     */
    private void write(String name, String text) throws Exception {
        File file = new File(folder.getRoot(), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void startFetchesScriptsFromBackend() throws Exception {
        // The served version is 12 while the app claims 11 below, so the checker sees a newer
        // version and downloads all three files.
        write("version.txt", "12");
        write("file/ins_share.txt", "function analysis(){return 'ins'}");
        write("file/tiktok_share.txt", "function analysis(){return 'tt'}");
        // The UA file is JSON; its first ualist entry is what ClickDebouncer.userAgent is expected
        // to hold.
        write("file/tiktok_ua.txt", "{\"ualist\":[\"UA-test\"]}");
        // Port 0 lets the server take a free port, which baseUrl then reports.
        BackendServer server = new BackendServer(0, folder.getRoot().toPath());
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        try {
            ApiClient.baseUrl = server.baseUrl();
            // as ForInsApplication.onCreate sends it
            Ref.IntRef ver = new Ref.IntRef();
            // 11 is below the served 12, so the scripts count as outdated.
            ver.element = 11;
            VerCodeRequestParam request = new VerCodeRequestParam();
            request.setActionId("https://apis.backend.example/zone/1.0.1/cache/getFileMemcCode.html?osType=1");
            ApiClient.Builder builder = new ApiClient.Builder();
            builder.request(request, app, new ScriptVersionChecker(ver, app, new OkHttpClient()));
            // The answer comes back asynchronously, hence the wait on all three fields.
            builder.enqueueIfOnline();
            waitFor(() -> !ClickDebouncer.tiktokJs.isEmpty() && !ClickDebouncer.userAgent.isEmpty() && !ClickDebouncer.insJs.isEmpty());
            assertEquals("function analysis(){return 'tt'}", ClickDebouncer.tiktokJs);
            assertEquals("function analysis(){return 'ins'}", ClickDebouncer.insJs);
            assertEquals("UA-test", ClickDebouncer.userAgent);
            // After a successful fetch the new version, 12, is stored under js_ver_code.
            assertEquals(12, app.getSharedPreferences("video_download_info", Context.MODE_PRIVATE).getInt("js_ver_code", 0));
        } finally {
            // Restored even when an assertion fails, so later tests reach the default backend.
            ApiClient.baseUrl = ApiClient.DEFAULT_BASE_URL;
            server.stop();
        }
    }

    @Test
    public void failedDownloadFallsBackToSavedScripts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Copies saved by an earlier run; the checker is expected to fall back to these when its
        // downloads fail.
        app.getSharedPreferences("video_download_info", Context.MODE_PRIVATE).edit()
                .putString("tiktok_js", "saved js").putString("tiktok_ua_list", "{\"ualist\":[\"UA-saved\"]}").commit();
        BackendServer server = new BackendServer(0, folder.getRoot().toPath());
        server.start();
        ScriptDownloader.baseUrl = "http://127.0.0.1:" + server.baseUrl().split(":")[2].split("/")[0] + "/missing/";
        server.stop();
        try {
            Ref.IntRef ver = new Ref.IntRef();
            // Calls the result callback directly, without the version request, so only the script
            // downloads and their fallback are exercised.
            new ScriptVersionChecker(ver, app, new OkHttpClient()).onResult("version", 0, "");
            waitFor(() -> !ClickDebouncer.tiktokJs.isEmpty() && !ClickDebouncer.userAgent.isEmpty());
            assertEquals("saved js", ClickDebouncer.tiktokJs);
            assertEquals("UA-saved", ClickDebouncer.userAgent);
        } finally {
            ScriptDownloader.baseUrl = null;
        }
    }

    @Test
    public void errorAnswerKeepsSavedScripts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        android.content.SharedPreferences saved = app.getSharedPreferences("video_download_info", Context.MODE_PRIVATE);
        saved.edit().putString("tiktok_js", "saved js").putString("tiktok_ua_list", "{\"ualist\":[\"UA-saved\"]}").commit();
        // the folder holds no script, so the server answers each with 404
        BackendServer server = new BackendServer(0, folder.getRoot().toPath());
        server.start();
        // Unlike the test above, the server stays running, so the script requests reach it and get
        // an error status rather than a connection failure.
        ScriptDownloader.baseUrl = "http://127.0.0.1:" + server.baseUrl().split(":")[2].split("/")[0] + "/missing/";
        try {
            new ScriptVersionChecker(new Ref.IntRef(), app, new OkHttpClient()).onResult("version", 0, "");
            waitFor(() -> !ClickDebouncer.tiktokJs.isEmpty());
            // Waits past the first value so that a late write caused by the error answers would
            // still show up in the assertions below.
            Thread.sleep(500);
            assertEquals("saved js", ClickDebouncer.tiktokJs);
            // An error answer must not overwrite the saved script or the saved UA list in
            // preferences.
            assertEquals("saved js", saved.getString("tiktok_js", null));
            assertEquals("{\"ualist\":[\"UA-saved\"]}", saved.getString("tiktok_ua_list", null));
        } finally {
            ScriptDownloader.baseUrl = null;
            server.stop();
        }
    }

    /**
     * Polls up to 100 times with 50 ms sleeps, about 5 s, running pending main-looper tasks each
     * round. It returns quietly on timeout, leaving the assertions after it to report the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
