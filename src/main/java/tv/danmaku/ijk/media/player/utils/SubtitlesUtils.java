/*
 * Lazily created singleton behind three flows. Searches build an XML-RPC client, log in
 * anonymously and run one call on the io scheduler, and each subscription is held in a shared
 * CompositeDisposable. A download fetches the zip with OkHttp, unpacks it, takes the first
 * .srt/.ass/.ssa file found, and stores that file's path and detected charset for the video. Timed
 * text parses the stored file once, then polls the player's position and pushes only changed cue
 * text to the single registered listener.
 */
package tv.danmaku.ijk.media.player.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;
import android.widget.MediaController;

import com.github.dnbn.submerge.api.parser.ParserFactory;
import com.github.dnbn.submerge.api.subtitle.common.TimedLine;
import com.github.dnbn.submerge.api.subtitle.common.TimedTextFile;
import com.obsavel.maincomponent.app.VideoDownApplication;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;
import org.mozilla.universalchardet.UniversalDetector;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rpc.retry.RetryingRpcClient;
import subtitle.MovieItem;
import subtitle.models.SubtitleInfo;
import subtitle.search.SearchQuery;
import subtitle.search.XmlRpcMapper;
import tv.danmaku.ijk.media.player.R;

/**
 * Online subtitle search and download (OpenSubtitles XML-RPC), local subtitle files, and the timed
 * text shown over the player. Search and download callbacks arrive on the main thread, as do the
 * timed text callbacks.
 */
public class SubtitlesUtils {

    private static final String TAG = "SubtitlesUtils";
    // The XML-RPC address is a setting in "Pref"; its default is -Dsubtitle.server.url, else
    // R.string.subtitle_server_url.
    public static final String KEY_SERVER_URL = "subtitle_server_url";
    private static final String USER_AGENT = "TemporaryUserAgent";
    // The charset of a subtitle file is kept in "Pref" under its path plus this suffix.
    private static final String CHARSET_KEY_SUFFIX = "_charset";
    /**
     * Ten position reads a second, so a cue appears or clears at most about 100 ms late.
     */
    private static final long TICK_MS = 100L;

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * object.
     */
    private static volatile SubtitlesUtils instance;

    /**
     * Application context kept by startDownloadAndUnZipFile and startTimeTextSubtitle. getContext
     * falls back to it only when VideoDownApplication.instance is null, and it stays null until
     * one of those calls runs.
     */
    private Context mContext;
    private final XmlRpcMapper mapper = new XmlRpcMapper();
    /**
     * Main-looper handler: stopTimedTextSubtitle posts the hide through it, so the listener runs
     * on the main thread whatever thread calls stop.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Kept apart from disposables, so releasing searches and downloads does not stop the subtitle
     * ticker.
     */
    private Disposable timedTextDisposable;
    private OnTimedTextListener timedTextListener;
    /**
     * Written on the io thread by subscribeWithPath and read on the main thread by onTick, hence
     * volatile; the list is replaced whole, never changed in place.
     */
    private volatile List<TimedLine> timedLines = Collections.emptyList();
    /**
     * Last text handed to the listener, or null when hidden; onTick compares against it so the
     * listener is called only on a change.
     */
    private String shownText;

    public static SubtitlesUtils getInstance() {
        if (instance == null) {
            synchronized (SubtitlesUtils.class) {
                if (instance == null) {
                    instance = new SubtitlesUtils();
                }
            }
        }
        return instance;
    }

    public interface SubTitleSearchListener {
        void showSubtitleResultDialog(List<SubtitleInfo> resultList);

        void onComplete();

        void onError();
    }

    public interface SubTitleSearchImdbListener {
        void showSelectMovieDialog(List<MovieItem> movieList);

        void onComplete();

        void onError();
    }

    public interface SubTitleSearchResultListener {
        void showSubtitleResultDialog(List<SubtitleInfo> resultList);

        void onError();

        void onComplete();
    }

    public interface OnSubtitleDownloadListener {
        void onSuccess();

        void onFail();

        void onComplete();
    }

    public interface OnTimedTextListener {
        void onRefreshTimedText(String text);

        void onHideTimedText();
    }

    /**
     * The application; the calls without a Context (search, local file) read prefs and storage
     * through it.
     */
    private Context getContext() {
        return VideoDownApplication.instance != null ? VideoDownApplication.instance : mContext;
    }

    // ---------------------------------------------------------------- search

    private XmlRpcClient createClient() throws MalformedURLException {
        Context context = getContext();
        // URL precedence: a value saved under KEY_SERVER_URL wins, then the subtitle.server.url
        // system property, then the resource string. A value that is not a URL throws
        // MalformedURLException into the caller's error path.
        String url = context.getSharedPreferences("Pref", Context.MODE_PRIVATE)
                .getString(KEY_SERVER_URL, System.getProperty("subtitle.server.url", context.getString(R.string.subtitle_server_url)));
        XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
        config.setServerURL(new URL(url));
        return new RetryingRpcClient(config);
    }

    /**
     * Anonymous LogIn; the token it returns goes first in every later call.
     */
    private static String logIn(XmlRpcClient client) throws XmlRpcException {
        // Sends an empty user name and password with language "en". An answer that is not a map
        // throws ClassCastException, which also ends as a search error.
        Map<?, ?> result = (Map<?, ?>) client.execute("LogIn", new Object[]{"", "", "en", USER_AGENT});
        Object token = result.get("token");
        // No token means the login was refused, so the status text goes into the exception and the
        // search stops before querying.
        if (token == null) {
            throw new XmlRpcException("LogIn failed: " + result.get("status"));
        }
        return token.toString();
    }

    /**
     * Searches by name in the comma-separated languages.
     */
    public void doFirstSearchSubtitle(String langCodes, String query, SubTitleSearchListener listener) {
        // Each call logs in afresh. fromCallable emits one list, so success gives next then
        // complete on the main thread, while an exception from login or the query gives only
        // error.
        disposables.add(Observable.fromCallable(() -> {
                    XmlRpcClient client = createClient();
                    // The name goes in the fourth argument; doSearchImdb leaves it empty and puts
                    // the id in the third instead.
                    return new SearchQuery(logIn(client), langCodes, "", query, "", "").searchSubtitles(client, mapper);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubtitleConsumer(listener, 2), new PlayerSubtitleHandler(this, listener, 0),
                        new SubtitleSearchRunnable(this, listener, 0)));
    }

    /**
     * Looks the name up as a movie, for when the name search finds nothing.
     */
    @SuppressWarnings("unchecked")
    public void trySearchImdb(String query, SubTitleSearchImdbListener listener) {
        disposables.add(Observable.fromCallable(() -> {
                    XmlRpcClient client = createClient();
                    // Sends the token first, then the name as typed; the mapper turns the answer
                    // map into MovieItem objects.
                    Object result = client.execute("SearchMoviesOnIMDB", new Object[]{logIn(client), query});
                    return mapper.mapList(MovieItem.class, (Map<String, Object>) result);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ImdbSearchConsumer(this, listener, 0), new ImdbSearchConsumer(this, listener, 1),
                        listener::onComplete));
    }

    /**
     * Searches the subtitles of one movie, by its IMDb id, in the comma-separated languages.
     */
    public void doSearchImdb(String langCodes, int imdbId, SubTitleSearchResultListener listener) {
        disposables.add(Observable.fromCallable(() -> {
                    XmlRpcClient client = createClient();
                    return new SearchQuery(logIn(client), langCodes, String.valueOf(imdbId), "", "", "").searchSubtitles(client, mapper);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SearchResultConsumer(this, listener, 0), new SearchResultConsumer(this, listener, 1),
                        new SubtitleSearchRunnable(this, listener, 1)));
    }

    public static void onSearchResult(SubTitleSearchListener listener, List<SubtitleInfo> list) {
        listener.showSubtitleResultDialog(list);
    }

    public static void onSearchError(SubtitlesUtils utils, SubTitleSearchListener listener, Throwable e) {
        Log.e(TAG, "search subtitles", e);
        listener.onError();
    }

    public static void onSearchComplete(SubtitlesUtils utils, SubTitleSearchListener listener) {
        listener.onComplete();
    }

    public static void onImdbSearchResult(SubtitlesUtils utils, SubTitleSearchImdbListener listener, List<MovieItem> list) {
        listener.showSelectMovieDialog(list);
    }

    public static void onImdbSearchError(SubtitlesUtils utils, SubTitleSearchImdbListener listener, Throwable e) {
        Log.e(TAG, "search movies", e);
        listener.onError();
    }

    public static void onSearchResultList(SubtitlesUtils utils, SubTitleSearchResultListener listener, List<SubtitleInfo> list) {
        listener.showSubtitleResultDialog(list);
    }

    public static void onSearchResultError(SubtitlesUtils utils, SubTitleSearchResultListener listener, Throwable e) {
        Log.e(TAG, "search movie subtitles", e);
        listener.onError();
    }

    public static void onSearchResultComplete(SubtitlesUtils utils, SubTitleSearchResultListener listener) {
        listener.onComplete();
    }

    // ---------------------------------------------------------------- download

    /**
     * Downloads the subtitle's zip into app storage, unpacks it there and makes its .srt/.ass file
     * the video's subtitle.
     */
    public void startDownloadAndUnZipFile(Context context, String videoPath, SubtitleInfo info, OnSubtitleDownloadListener listener) {
        mContext = context.getApplicationContext();
        // Each subtitle id gets its own folder: id 42 gives files/subtitle/42/42.zip, and
        // downloading the same id again overwrites that zip.
        File dir = new File(context.getFilesDir(), "subtitle" + File.separator + info.getId());
        File zipFile = new File(dir, info.getId() + ".zip");
        // An HTTP failure comes back as false instead of an exception, so it reaches the next
        // handler; exceptions thrown while downloading or unpacking reach the error handler.
        disposables.add(Observable.fromCallable(() -> downloadAndUnzip(info.getZipDownloadLink(), zipFile))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubtitleDownloadHandler(this, context, videoPath, zipFile, info, listener),
                        new PlayerSubtitleHandler(this, listener, 1), new SubtitleSearchRunnable(this, listener, 2)));
    }

    private static boolean downloadAndUnzip(String url, File zipFile) throws IOException {
        zipFile.getParentFile().mkdirs();
        Request request = new Request.Builder().url(url).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // A non-2xx answer or a missing body returns before anything is written, leaving no
            // zip to unpack.
            if (!response.isSuccessful() || response.body() == null) {
                return false;
            }
            // Both streams close at the end of this block, so the zip is complete on disk before
            // it is unpacked below.
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(zipFile)) {
                copy(in, out);
            }
        }
        Utils.releaseZipToFile(zipFile.getAbsolutePath(), zipFile.getParent(), true);
        return true;
    }

    public static void onDownloadResult(SubtitlesUtils utils, Context context, String videoPath, File zipFile,
                                        SubtitleInfo info, OnSubtitleDownloadListener listener, Boolean success) {
        // The search starts in the zip's own folder, where the archive sits beside the unpacked
        // files. isSubtitleName rejects .zip, so the archive itself is never picked.
        File subtitle = success ? findSubtitleFile(zipFile.getParentFile()) : null;
        if (subtitle == null) {
            listener.onFail();
            return;
        }
        String path = subtitle.getAbsolutePath();
        String charset = null;
        try {
            // A read failure is only logged: the charset stays null and the download still counts
            // as a success.
            charset = detectCharset(subtitle);
        } catch (IOException e) {
            Log.e(TAG, "detect charset", e);
        }
        // The charset key is the subtitle path plus _charset, e.g. .../42/movie.srt_charset, the
        // same key subscribeWithPath reads back.
        PrefUtils.saveSelectionSubtitle(context, videoPath, path, path + CHARSET_KEY_SUFFIX, charset);
        listener.onSuccess();
    }

    public static void onDownloadError(SubtitlesUtils utils, OnSubtitleDownloadListener listener, Throwable e) {
        Log.e(TAG, "download subtitle", e);
        listener.onFail();
    }

    public static void onDownloadComplete(SubtitlesUtils utils, OnSubtitleDownloadListener listener) {
        listener.onComplete();
    }

    /**
     * Depth-first search that returns the first match. listFiles order is not specified, so when
     * one zip holds several subtitle files, which one is chosen is not fixed.
     */
    private static File findSubtitleFile(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return null;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                File found = findSubtitleFile(file);
                if (found != null) {
                    return found;
                }
            } else if (isSubtitleName(file.getName())) {
                return file;
            }
        }
        return null;
    }

    private static boolean isSubtitleName(String name) {
        if (!name.contains(".")) {
            return false;
        }
        // The extension is compared with its leading dot after lowercasing, so "Movie.SRT" matches
        // .srt.
        String ext = Utils.getExtString(name).toLowerCase(Locale.ROOT);
        return ext.equals(".srt") || ext.equals(".ass") || ext.equals(".ssa");
    }

    private static String detectCharset(File file) throws IOException {
        // Reads the whole file into memory. dataEnd makes the detector settle on a guess, and
        // getDetectedCharset returns null when it has none.
        byte[] bytes = Files.readAllBytes(file.toPath());
        UniversalDetector detector = new UniversalDetector(null);
        detector.handleData(bytes, 0, bytes.length);
        detector.dataEnd();
        return detector.getDetectedCharset();
    }

    /**
     * Stops the searches and downloads still running.
     */
    public void releaseDownloadSubtitleResource() {
        disposables.clear();
    }

    // ---------------------------------------------------------------- local file

    /**
     * Copies the picked file into app storage and makes it the video's subtitle.
     */
    public void addSubtitleFromLocal(String videoPath, Uri uri) {
        Context context = getContext();
        // A missing or empty display name falls back to subtitle.srt.
        String displayName = Utils.queryColumnFromContentUri(context.getContentResolver(), uri, OpenableColumns.DISPLAY_NAME);
        // Only the last path segment is kept, e.g. "dir/x.srt" becomes "x.srt", so the copy lands
        // in subtitle/local, where a file of the same name is overwritten.
        String name = new File(TextUtils.isEmpty(displayName) ? "subtitle.srt" : displayName).getName();
        File file = new File(context.getFilesDir(), "subtitle" + File.separator + "local" + File.separator + name);
        file.getParentFile().mkdirs();
        // openInputStream may return null. copy then throws NullPointerException, which is caught
        // below like an I/O failure, and no path is saved.
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            copy(in, out);
        } catch (IOException | NullPointerException e) {
            Log.e(TAG, "copy local subtitle", e);
            return;
        }
        // No charset is saved for a local file, so subscribeWithPath converts it only if a charset
        // was already stored under this path.
        PrefUtils.setSubtitlePath(context, videoPath, file.getAbsolutePath());
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
    }

    // ---------------------------------------------------------------- timed text

    /**
     * Only one listener: the full-screen and the floating player are never shown together.
     */
    public void addTimelineTextListener(OnTimedTextListener listener) {
        // A later call replaces the earlier listener, and null removes it; the tick code checks
        // for null before each call.
        timedTextListener = listener;
    }

    /**
     * Reads the video's subtitle file, then follows the player's position every TICK_MS and shows
     * the cue it falls in.
     */
    @SuppressWarnings("unchecked")
    public void startTimeTextSubtitle(Context context, String videoPath, MediaController.MediaPlayerControl player) {
        // Null input returns without touching a ticker that is already running.
        if (context == null || player == null) {
            return;
        }
        mContext = context.getApplicationContext();
        // The old ticker is stopped and shownText cleared first, so at most one ticker feeds the
        // listener, even when the new file turns out to be missing.
        disposeTimedText();
        String path = PrefUtils.getSubtitlePath(context, videoPath);
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return;
        }
        // create parses the file on io and completes without items. Only then does concatWith
        // subscribe to the interval, so ticks start after a successful parse and never after a
        // failed one. observeOn moves each tick to the main thread before map reads the player.
        timedTextDisposable = Observable.<Long>create(new PlayerSubtitleHandler(this, path, 0))
                .subscribeOn(Schedulers.io())
                .concatWith(Observable.interval(TICK_MS, TimeUnit.MILLISECONDS))
                .observeOn(AndroidSchedulers.mainThread())
                .map(new PlayerSubtitleHandler(this, player, 0))
                .subscribe(new SubtitleConsumer(this, 0), new SubtitleConsumer(this, 1));
    }

    public void stopTimedTextSubtitle() {
        disposeTimedText();
        handler.post(new ObjectRunnable(this, 2));
    }

    private void disposeTimedText() {
        if (timedTextDisposable != null) {
            timedTextDisposable.dispose();
            timedTextDisposable = null;
        }
        // Clearing this makes the next ticker push its first cue, even when that text is
        // unchanged.
        shownText = null;
    }

    public static void runPostedTask(SubtitlesUtils utils) {
        if (utils.timedTextListener != null) {
            utils.timedTextListener.onHideTimedText();
        }
    }

    /**
     * Parses the subtitle file (SRT, or ASS/SSA by its extension) on the io thread.
     */
    public static void subscribeWithPath(SubtitlesUtils utils, String path, ObservableEmitter emitter) {
        try {
            File file = new File(path);
            String name = file.getName();
            // Extension without its dot, lowercased: "a.ASS" gives "ass", and a name with no dot
            // gives "".
            String ext = name.contains(".") ? Utils.getExtString(name).substring(1).toLowerCase(Locale.ROOT) : "";
            byte[] bytes = Files.readAllBytes(file.toPath());
            String charset = PrefUtils.getSubtitleCharset(utils.getContext(), path + CHARSET_KEY_SUFFIX);
            // When a charset is stored and the JVM supports it, the bytes are decoded with it and
            // re-encoded as UTF-8. With no charset, or an unknown name, the raw bytes are parsed.
            if (charset != null && Charset.isSupported(charset)) {
                bytes = new String(bytes, charset).getBytes(StandardCharsets.UTF_8);
            }
            // Only ass and ssa get their own parser; any other extension, or none, is parsed as
            // SRT.
            TimedTextFile timedTextFile = ParserFactory.getParser(ext.equals("ass") || ext.equals("ssa") ? ext : "srt")
                    .parse(new ByteArrayInputStream(bytes), name);
            // One volatile write swaps in a copy, so onTick sees either the old or the new list in
            // full.
            utils.timedLines = new ArrayList<>(timedTextFile.getTimedLines());
            emitter.onComplete();
        } catch (Exception e) {
            // Read, decode and parse failures all end the stream here, so no tick follows.
            emitter.onError(e);
        }
    }

    public static Object mapPlayerTick(SubtitlesUtils utils, MediaController.MediaPlayerControl player, Long tick) {
        return (long) player.getCurrentPosition();
    }

    /**
     * Every line is checked on each tick. A cue matches from its start inclusive to its end
     * exclusive, and overlapping cues are joined with <br/>. Example: "A" at 1000-4000 ms and "B"
     * at 2000-5000 ms give "A<br/>B" at 2500 ms and only "B" at 4000 ms.
     */
    public static void onTick(SubtitlesUtils utils, Long position) {
        String text = null;
        for (TimedLine line : utils.timedLines) {
            if (position >= toMillis(line.getTime().getStart()) && position < toMillis(line.getTime().getEnd())) {
                String lineText = Utils.assembleTimedLineText(line.getTextLines()).replace("\n", "<br/>");
                text = text == null ? lineText : text + "<br/>" + lineText;
            }
        }
        OnTimedTextListener listener = utils.timedTextListener;
        // Hide is sent only on the change from shown to empty, and refresh only when the text
        // differs from shownText.
        if (text == null) {
            if (utils.shownText != null && listener != null) {
                listener.onHideTimedText();
            }
        } else if (!text.equals(utils.shownText) && listener != null) {
            listener.onRefreshTimedText(text);
        }
        // Updated even when there is no listener, so a listener added later hears nothing until
        // the text changes.
        utils.shownText = text;
    }

    /**
     * An error ends the stream, so ticking stops until startTimeTextSubtitle is called again.
     */
    public static void onTickError(SubtitlesUtils utils, Throwable e) {
        Log.e(TAG, "timed text", e);
        utils.shownText = null;
        if (utils.timedTextListener != null) {
            utils.timedTextListener.onHideTimedText();
        }
    }

    private static long toMillis(LocalTime time) {
        // Milliseconds since midnight: 00:01:02.500 gives 62500.
        return time.toNanoOfDay() / 1_000_000L;
    }
}
