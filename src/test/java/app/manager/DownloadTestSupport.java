/*
 * Gives download tests a clean start and a media source. The constructor starts an HttpServer on a
 * free loopback port and opens DownloadDbHelper. It then empties file_info, post_info, poster_info
 * and the static task list, registers free space for the download folder and makes sure an
 * OkDownload singleton exists. newTask adds a task to the list and a file_info row keyed by the
 * task's url, as the app does before enqueueing. waitFor pumps the main looper while the download
 * runs, rowType and rowValue read the row back, and stop() frees the port after a test.
 */
package app.manager;

import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;

import app.download2.DownloadDbHelper;
import app.media.MediaUtils;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** A loopback media server and an emptied file.db and task list, as a fresh install has them. */
public final class DownloadTestSupport {
    public final HttpServer media;
    public final File dir;
    /** what /v.mp4 serves; other paths answer 404 */
    public volatile byte[] body = new byte[20000];

    public DownloadTestSupport() throws IOException {
        // Port 0 asks the system for a free port, and url() reads the bound one back.
        media = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        media.createContext("/", exchange -> {
            if (!exchange.getRequestURI().getPath().equals("/v.mp4")) {
                // A length of -1 sends the 404 with no body.
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            serve(exchange, body);
        });
        media.start();
        // Opened before the deletes below touch the tables.
        DownloadDbHelper.init(RuntimeEnvironment.getApplication());
        // the helper and the task list outlive one test's application
        for (String table : new String[]{"file_info", "post_info", "poster_info"}) {
            MediaUtils.execSql("delete from " + table, new Object[0]);
        }
        DownloadTaskManager.tasks.clear();
        dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "dl");
        // free space for OkDownload's pre-allocation (Robolectric's disks report none)
        ShadowStatFs.registerStats(dir, 100000, 100000, 100000);
        try {
            // Reuses a singleton left by an earlier test. When with() throws IllegalStateException
            // instead, one is built from the current application.
            OkDownload.with();
        } catch (IllegalStateException e) {
            OkDownload.setSingletonInstance(new OkDownload.Builder(RuntimeEnvironment.getApplication()).build());
        }
    }

    /** media as a CDN serves it: ranges (206 with Content-Range) and HEAD with the length */
    public static void serve(HttpExchange exchange, byte[] bytes) throws IOException {
        // Without a Range header the whole body is sent, from 0 to length - 1.
        int from = 0;
        int to = bytes.length - 1;
        // "bytes=A-" or "bytes=A-B"
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            // The -1 limit keeps a trailing empty string, so "bytes=100-" splits into "100" and
            // "", and ends[1] exists. With the 20000-byte body that gives from 100, to 19999, the
            // header "bytes 100-19999/20000" and 19900 bytes sent.
            String[] ends = range.substring(6).split("-", -1);
            from = Integer.parseInt(ends[0]);
            if (!ends[1].isEmpty()) {
                // An end past the body is clamped: "bytes=0-49999" on 20000 bytes ends at 19999.
                to = Math.min(to, Integer.parseInt(ends[1]));
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
        }
        exchange.getResponseHeaders().set("Content-Type", "video/mp4");
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        boolean head = exchange.getRequestMethod().equals("HEAD");
        if (head) {
            // A HEAD reply carries no body, so its length is stated in the header instead.
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(to - from + 1));
        }
        // 206 is sent whenever a Range header is present and 200 otherwise. The body length is to
        // - from + 1, or -1 for HEAD.
        exchange.sendResponseHeaders(range != null ? 206 : 200, head ? -1 : to - from + 1);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head) {
                out.write(bytes, from, to - from + 1);
            }
        }
    }

    public String url(String path) {
        return "http://127.0.0.1:" + media.getAddress().getPort() + path;
    }

    /** the task as UrlDownloadCallback builds, lists and records it before enqueueing */
    public DownloadTask newTask(String path, String name) {
        // One connection means one request per download. setPassIfAlreadyCompleted(false) makes a
        // file already on disk download again instead of being skipped.
        DownloadTask task = new DownloadTask.Builder(url(path), dir.getPath(), name)
                .setMinIntervalMillisCallbackProcess(1000).setPassIfAlreadyCompleted(false).setConnectionCount(1).build();
        DownloadTaskManager.tasks.add(task);
        // The row starts with download_type -1, zero offset and length, an empty source and -1
        // ids. DownloadCallbackTest checks that the start fills in the length and the source.
        MediaUtils.execSql("insert into file_info(file_path,download_url,download_type,current_offset,total_length,download_from,post_id,poster_id) values(?,?,?,?,?,?,?,?)",
                new Object[]{task.getFile().getPath(), task.getUrl(), -1, 0, 0, "", -1, -1});
        return task;
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs up to 200 rounds of looper idle and a 50 ms sleep, about 10 s; the final idle runs
        // whatever was posted after the last check.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** the download_type of the download's file_info row, -99 without one */
    public static int rowType(String url) {
        String type = rowValue(url, "download_type");
        // -99 stands apart from the -1 a new row starts with and the 1 and 2 the callback writes.
        return type == null ? -99 : Integer.parseInt(type);
    }

    /** a column of the download's file_info row (found by its address: a finished file's path moves) */
    public static String rowValue(String url, String column) {
        try (Cursor c = DownloadDbHelper.getInstance().getReadableDatabase()
                .rawQuery("select " + column + " from file_info where download_url = ?", new String[]{url})) {
            // Only the first matching row is read. The column name is pasted into the SQL, so it
            // must be a real file_info column.
            return c.moveToFirst() ? c.getString(0) : null;
        } catch (Exception e) {
            // Wrapped in an unchecked AssertionError, so callers such as waitFor lambdas need no
            // try block.
            throw new AssertionError(e);
        }
    }

    public void stop() {
        media.stop(0);
    }
}
