/*
 * Runs real backend requests through ApiClient against a BackendServer that serves the files under
 * stubs/server/backendserver/files. setUp starts the server on a free port and points
 * ApiClient.baseUrl at it, and tearDown restores the default URL and stops the server around every
 * test. The test first loads the ad shuffle config and checks it is stored unchanged in
 * preferences. It then sends a download report and checks both the callback code and the body the
 * server recorded.
 */
package app.network;

import static app.manager.DownloadTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.ads2.ShuffleAdFlags;
import app.repository.ShuffleAdsConfigLoader;

import backendserver.BackendServer;

import com.obsavel.maincomponent.pojo.DownloadReportRequestParam;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The backend requests, answered by the stand-in in stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 takes a free port; the file path is resolved against the working directory of the
        // test run.
        server = new BackendServer(0, Paths.get("stubs/server/backendserver/files"));
        server.start();
        ApiClient.baseUrl = server.baseUrl();
    }

    @After
    public void tearDown() {
        ApiClient.baseUrl = ApiClient.DEFAULT_BASE_URL;
        server.stop();
    }

    @Test
    public void shuffleRatioIsSavedAndDownloadReportRecorded() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // once per process; this test is the first to ask
        ShuffleAdFlags.flag = false;
        // Runs the loader's body on the test thread; the preference may be written later, hence
        // the wait below.
        new ShuffleAdsConfigLoader(app, new Handler(Looper.getMainLooper()), null).invokeSuspend(Unit.INSTANCE);
        String shuffle = new String(Files.readAllBytes(Paths.get("stubs/server/backendserver/files/shuffle.json")), StandardCharsets.UTF_8);
        waitFor(() -> shuffle.equals(app.getSharedPreferences("video_download_info", 0).getString("appAdChannel", "")));
        assertEquals(shuffle, app.getSharedPreferences("video_download_info", 0).getString("appAdChannel", ""));
        // The last request the server saw must carry the app's package name.
        assertTrue(server.requests.get(server.requests.size() - 1).contains("com.tiktok.videodownload.videodownloaderfortiktok"));

        // as UrlDownloadCallback reports a confirmed download
        DownloadReportRequestParam param = new DownloadReportRequestParam();
        param.setActionId("https://api.downloads.example/zone/1.0.1/downloadPost/downloadPostReport.htm?osType=1");
        param.setPostUsername("bob");
        // -1 marks that no answer has come yet; the callback stores the code it receives.
        int[] code = {-1};
        ApiClient.Builder builder = new ApiClient.Builder();
        builder.request(param, app, (actionId, c, response) -> code[0] = c);
        builder.enqueueIfOnline();
        waitFor(() -> code[0] != -1);
        // The server answers the report with code 1.
        assertEquals(1, code[0]);
        // The recorded report body is JSON and carries the username set above.
        assertTrue(server.reports.get(0).contains("\"postUsername\":\"bob\""));
    }
}
