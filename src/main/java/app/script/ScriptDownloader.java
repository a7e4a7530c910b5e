package app.script;

import app.network.ApiClient;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Downloads one parse script file; the version code makes a new version bypass caches.
 */
public final class ScriptDownloader {
    public static final ScriptDownloader INSTANCE = new ScriptDownloader();
    /** where the app's own addresses of the script files (ScriptVersionChecker) start */
    public static final String DEFAULT_BASE_URL = "https://cdn.example/file/";
    /**
     * Where the script files are fetched from: the app's own address by default; a run or test
     * points it at another server with -Dscript.base.url=http://host:port/file/ or by setting this
     * field. Unset while ApiClient.baseUrl points at another backend, that backend's host serves
     * them under /file/.
     */
    public static volatile String baseUrl = System.getProperty("script.base.url");

    public final void download(OkHttpClient client, int ver, String url, Callback callback) {
        String base = baseUrl;
        if (base == null && !ApiClient.DEFAULT_BASE_URL.equals(ApiClient.baseUrl)) {
            base = HttpUrl.get(ApiClient.baseUrl).resolve("/file/").toString();
        }
        if (base != null && url.startsWith(DEFAULT_BASE_URL)) {
            url = base + url.substring(DEFAULT_BASE_URL.length());
        }
        Request request = new Request.Builder().url(url + "?v=" + ver).build();
        client.newCall(request).enqueue(callback);
    }
}
