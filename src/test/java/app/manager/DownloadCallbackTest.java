package app.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;

import app.download2.DownloadDbHelper;
import app.media.MediaUtils;
import app.network.ApiClient;
import app.network.ResultListener;
import app.repository.DownloadRecordLoader;
import app.repository.DownloadingLoader;
import backendserver.BackendServer;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.obsavel.maincomponent.event.MyEvent;
import com.obsavel.maincomponent.pojo.DownloadReportRequestParam;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import tv.danmaku.ijk.media.player.utils.VideoPhotoDataFromEnum;

@RunWith(RobolectricTestRunner.class)
public class DownloadCallbackTest {
    private HttpServer media;
    private File dir;
    private final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void onEvent(MyEvent event) {
        events.add(event.getTag());
    }

    @Before
    public void setUp() throws Exception {
        media = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        media.createContext("/v.mp4", exchange -> {
            byte[] body = new byte[20000];
            exchange.getResponseHeaders().set("Content-Type", "video/mp4");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        media.start();
        DownloadDbHelper.init(RuntimeEnvironment.getApplication());
        dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "dl");
        try {
            OkDownload.with();
        } catch (IllegalStateException e) {
            OkDownload.setSingletonInstance(new OkDownload.Builder(RuntimeEnvironment.getApplication()).build());
        }
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        media.stop(0);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int rowType(String path) {
        try (Cursor c = DownloadDbHelper.getInstance().getReadableDatabase()
                .rawQuery("select download_type from file_info where download_url like ?", new String[]{"%" + path})) {
            return c.moveToFirst() ? c.getInt(0) : -99;
        } catch (Exception e) {
            return -98;
        }
    }

    private DownloadTask enqueue(String path, String name) {
        DownloadTask task = new DownloadTask.Builder("http://127.0.0.1:" + media.getAddress().getPort() + path, dir.getPath(), name)
                .setMinIntervalMillisCallbackProcess(1000).setPassIfAlreadyCompleted(false).setConnectionCount(1).build();
        DownloadTaskManager.tasks.add(task);
        MediaUtils.execSql("insert into file_info(file_path,download_url,download_type,current_offset,total_length,download_from,post_id,poster_id) values(?,?,?,?,?,?,?,?)",
                new Object[]{task.getFile().getPath(), task.getUrl(), -1, 0, 0, "", -1, -1});
        task.enqueue(new DownloadCallback(VideoPhotoDataFromEnum.URL_INS, null));
        return task;
    }

    @Test
    public void finishedDownloadIsSavedAndRecorded() throws Exception {
        DownloadTask task = enqueue("/v.mp4", "a.mp4");
        waitFor(() -> rowType("/v.mp4") == 1 && events.contains(MyEvent.DOWNLOAD_SUCCESS));
        assertEquals(1, rowType("/v.mp4"));
        assertTrue(events.contains(MyEvent.DOWNLOAD_SUCCESS));
        assertEquals(20000, task.getFile().length());
        for (DownloadTask t : DownloadTaskManager.tasks) System.out.println("DBG task " + t.getId() + " " + t.getUrl() + " mine " + task.getId());
        assertFalse(DownloadTaskManager.tasks.contains(task));
        assertEquals(1, (int) TaskLiveData.liveData.getValue().getDownloadType());
        assertEquals(20000, DownloadRecordLoader.getData(RuntimeEnvironment.getApplication()).get(0).getVideoFileData().size);
    }

    @Test
    public void missingFileMarksRowFailed() throws Exception {
        enqueue("/gone.mp4", "b.mp4");
        waitFor(() -> rowType("/gone.mp4") == 2);
        assertEquals(2, rowType("/gone.mp4"));
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        assertEquals("video_photo_data_from_enum_url_ins", DownloadingLoader.getData().get(0).getDownloadFrom());
    }

    @Test
    public void backendRecordsDownloadReport() throws Exception {
        BackendServer server = new BackendServer(0, Paths.get("stubs/server/backendserver/files"));
        server.start();
        try {
            ApiClient.baseUrl = server.baseUrl();
            DownloadReportRequestParam param = new DownloadReportRequestParam();
            param.setActionId("https://api.downloads.example/zone/1.0.1/downloadPost/downloadPostReport.htm?osType=1");
            param.setPostUsername("bob");
            int[] code = {-1};
            ResultListener listener = (actionId, c, response) -> code[0] = c;
            ApiClient.Builder builder = new ApiClient.Builder();
            builder.request(param, RuntimeEnvironment.getApplication(), listener);
            builder.enqueueIfOnline();
            waitFor(() -> code[0] != -1);
            assertEquals(1, code[0]);
            assertTrue(server.reports.get(0).contains("\"postUsername\":\"bob\""));
        } finally {
            ApiClient.baseUrl = ApiClient.DEFAULT_BASE_URL;
            server.stop();
        }
    }
}
