/*
 * OkHttp callback that keeps ClickDebouncer.tiktokJs in step with a downloaded script and saves a
 * copy as "tiktok_js" in the "video_download_info" preferences. When a download fails or returns
 * an error status, the last saved copy is loaded back into the static field. A non-success HTTP
 * status is routed into onFailure, so it takes the same fallback path as a network error.
 */
package app.media2;

import android.content.Context;
import android.content.SharedPreferences;

import app.media.ClickDebouncer;
import app.media.MediaUtils;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

public final class TiktokScriptDownloadCallback implements Callback {
    public final Context context;

    public TiktokScriptDownloadCallback(Context context) {
        this.context = context;
    }

    @Override
    public final void onFailure(Call call, IOException iOException) {
        SharedPreferences sharedPreferences;
        // Uses the current static value as the lookup default. So with no context, no saved entry
        // or an exception, ClickDebouncer.tiktokJs is left as it was.
        Intrinsics.checkNotNullParameter(call, "call");
        Context context = this.context;
        String tiktokJs = ClickDebouncer.tiktokJs;
        String str = null;
        try {
            if (context != null) {
                sharedPreferences = context.getSharedPreferences("video_download_info", Context.MODE_PRIVATE);
            } else {
                sharedPreferences = null;
            }
            if (sharedPreferences != null) {
                str = sharedPreferences.getString("tiktok_js", tiktokJs);
            }
            if (str != null) {
                tiktokJs = str;
            }
        } catch (Exception e) {
            String obj = e.toString();
            if (MediaUtils.debug && obj != null) {
                Thread.currentThread().getName();
            }
        }
        ClickDebouncer.tiktokJs = tiktokJs;
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        ResponseBody responseBody = response.body();
        // The response is closed before the fallback, releasing the connection. The IOException
        // passed in carries the status code, for example "HTTP 404".
        if (!response.isSuccessful()) {
            response.close();
            onFailure(call, new IOException("HTTP " + response.code()));
            return;
        }
        // A successful response without a body changes nothing.
        if (responseBody != null) {
            Context context = this.context;
            String string = responseBody.string();
            Intrinsics.checkNotNullParameter(string, "<set-?>");
            // Set in memory first, so the script stays in use even when saving it fails.
            ClickDebouncer.tiktokJs = string;
            if (context != null) {
                try {
                    SharedPreferences sharedPreferences = context.getSharedPreferences("video_download_info", Context.MODE_PRIVATE);
                    Intrinsics.checkNotNull(sharedPreferences);
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    Intrinsics.checkNotNull(edit);
                    edit.putString("tiktok_js", string);
                    edit.apply();
                } catch (Exception e) {
                    String obj = e.toString();
                    if (MediaUtils.debug && obj != null) {
                        Thread.currentThread().getName();
                    }
                }
            }
        }
    }
}
