package app.manager;

import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;

import app.download2.DownloadDbHelper;
import app.media.MediaUtils;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** A loopback media server and an emptied file.db and task list, as a fresh install has them. */
public final class DownloadTestSupport {
    public final HttpServer media;
    public final File dir;
    /** what /v.mp4 serves; other paths answer 404 */
    public volatile byte[] body = new byte[20000];

    public DownloadTestSupport() throws IOException {
        media = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        media.createContext("/", exchange -> {
            if (!exchange.getRequestURI().getPath().equals("/v.mp4")) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] bytes = body;
            exchange.getResponseHeaders().set("Content-Type", "video/mp4");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        media.start();
        DownloadDbHelper.init(RuntimeEnvironment.getApplication());
        // the helper and the task list outlive one test's application
        for (String table : new String[]{"file_info", "post_info", "poster_info"}) {
            MediaUtils.execSql("delete from " + table, new Object[0]);
        }
        DownloadTaskManager.tasks.clear();
        dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "dl");
        try {
            OkDownload.with();
        } catch (IllegalStateException e) {
            OkDownload.setSingletonInstance(new OkDownload.Builder(RuntimeEnvironment.getApplication()).build());
        }
    }

    public String url(String path) {
        return "http://127.0.0.1:" + media.getAddress().getPort() + path;
    }

    /** the task as UrlDownloadCallback builds, lists and records it before enqueueing */
    public DownloadTask newTask(String path, String name) {
        DownloadTask task = new DownloadTask.Builder(url(path), dir.getPath(), name)
                .setMinIntervalMillisCallbackProcess(1000).setPassIfAlreadyCompleted(false).setConnectionCount(1).build();
        DownloadTaskManager.tasks.add(task);
        MediaUtils.execSql("insert into file_info(file_path,download_url,download_type,current_offset,total_length,download_from,post_id,poster_id) values(?,?,?,?,?,?,?,?)",
                new Object[]{task.getFile().getPath(), task.getUrl(), -1, 0, 0, "", -1, -1});
        return task;
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static int rowType(String file) {
        try (Cursor c = DownloadDbHelper.getInstance().getReadableDatabase()
                .rawQuery("select download_type from file_info where file_path = ?", new String[]{file})) {
            return c.moveToFirst() ? c.getInt(0) : -99;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public void stop() {
        media.stop(0);
    }
}
