package app.script;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Downloads one parse script file; the version code makes a new version bypass caches.
 */
public final class ScriptDownloader {
    public static final ScriptDownloader INSTANCE = new ScriptDownloader();

    public final void download(OkHttpClient client, int ver, String url, Callback callback) {
        Request request = new Request.Builder().url(url + "?v=" + ver).build();
        client.newCall(request).enqueue(callback);
    }
}
