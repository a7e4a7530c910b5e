/*
 * OkHttp callback for a downloaded script. On a successful response the body becomes
 * ClickDebouncer.insJs and is also saved as "ins_js" in the "video_download_info" preferences. On
 * failure the static field is reloaded from that saved copy. The preferences therefore keep the
 * last good script between runs, while the static field holds the current one.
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

public final class InsScriptDownloadCallback implements Callback {
    /**
     * May be null. In that case no preference is read or written, and only the static field can
     * change.
     */
    public final Context context;

    public InsScriptDownloadCallback(Context context) {
        this.context = context;
    }

    /**
     * The current static value is the default for the preference lookup. With no context, no saved
     * entry or an exception, ClickDebouncer.insJs keeps the value it already had.
     */
    @Override
    public final void onFailure(Call call, IOException iOException) {
        SharedPreferences sharedPreferences;
        Intrinsics.checkNotNullParameter(call, "call");
        Context context = this.context;
        String str = ClickDebouncer.insJs;
        String str2 = null;
        try {
            if (context != null) {
                sharedPreferences = context.getSharedPreferences("video_download_info", Context.MODE_PRIVATE);
            } else {
                sharedPreferences = null;
            }
            if (sharedPreferences != null) {
                str2 = sharedPreferences.getString("ins_js", str);
            }
            if (str2 != null) {
                str = str2;
            }
        } catch (Exception e) {
            String obj = e.toString();
            if (MediaUtils.debug && obj != null) {
                Thread.currentThread().getName();
            }
        }
        ClickDebouncer.insJs = str;
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        ResponseBody responseBody = response.body();
        // Both a body and a success status are required. An unsuccessful response changes nothing
        // here and does not fall back to onFailure.
        if (responseBody != null && response.isSuccessful()) {
            Context context = this.context;
            String string = responseBody.string();
            Intrinsics.checkNotNullParameter(string, "<set-?>");
            // The in-memory value is set before saving, so the new script stays in use even if
            // writing the preference fails.
            ClickDebouncer.insJs = string;
            if (context != null) {
                try {
                    SharedPreferences sharedPreferences = context.getSharedPreferences("video_download_info", Context.MODE_PRIVATE);
                    Intrinsics.checkNotNull(sharedPreferences);
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    Intrinsics.checkNotNull(edit);
                    edit.putString("ins_js", string);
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
