/*
 * Listener for a version lookup that chooses a script version code and then starts three remote
 * file downloads. The code comes from the JSON reply on success, or from the saved "js_ver_code"
 * preference when the lookup failed or its reply could not be parsed. The chosen code is stored in
 * the shared int holder. The downloads start whatever the outcome, each with its own callback that
 * updates in-memory values and saved copies.
 */
package app.media2;

import android.content.Context;
import android.content.SharedPreferences;

import app.media.MediaUtils;
import app.network.ResultListener;
import app.script.ScriptDownloader;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import okhttp3.OkHttpClient;

import org.json.JSONObject;

public final class ScriptVersionChecker implements ResultListener {
    public final Context context;

    public final OkHttpClient okHttpClient;
    /**
     * Shared holder whose incoming value serves as the default when no saved code exists.
     */
    public final Ref.IntRef verHolder;

    public ScriptVersionChecker(Ref.IntRef intRef, Context context, OkHttpClient okHttpClient) {
        this.verHolder = intRef;
        this.context = context;
        this.okHttpClient = okHttpClient;
    }

    @Override
    public final void onResult(String str, int i, String str2) {
        Ref.IntRef intRef = this.verHolder;
        Context context = this.context;
        OkHttpClient okHttpClient = this.okHttpClient;
        Intrinsics.checkNotNullParameter(intRef, "$ver");
        Intrinsics.checkNotNullParameter(context, "$context");
        Intrinsics.checkNotNullParameter(okHttpClient, "$okHttpClient");
        Intrinsics.checkNotNullParameter(str, "actionID");
        // A status of 1 counts as success. optInt yields 0 when "fileVerCacheCode" is absent, and
        // that 0 is then saved as the version code.
        if (i == 1) {
            try {
                int i2 = new JSONObject(str2).optInt("fileVerCacheCode");
                intRef.element = i2;
                try {
                    SharedPreferences sharedPreferences = context.getSharedPreferences("video_download_info", Context.MODE_PRIVATE);
                    Intrinsics.checkNotNull(sharedPreferences);
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    Intrinsics.checkNotNull(edit);
                    edit.putInt("js_ver_code", i2);
                    edit.apply();
                } catch (Exception e) {
                    String obj = e.toString();
                    if (MediaUtils.debug && obj != null) {
                        Thread.currentThread().getName();
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                try {
                    SharedPreferences sharedPreferences2 = context.getSharedPreferences("video_download_info", Context.MODE_PRIVATE);
                    Intrinsics.checkNotNull(sharedPreferences2);
                    intRef.element = sharedPreferences2.getInt("js_ver_code", intRef.element);
                } catch (Exception e3) {
                    String obj2 = e3.toString();
                    if (MediaUtils.debug && obj2 != null) {
                        Thread.currentThread().getName();
                    }
                }
            }
        } else {
            // On any other status the saved code is used without reading the reply at all.
            try {
                SharedPreferences sharedPreferences3 = context.getSharedPreferences("video_download_info", Context.MODE_PRIVATE);
                Intrinsics.checkNotNull(sharedPreferences3);
                intRef.element = sharedPreferences3.getInt("js_ver_code", intRef.element);
            } catch (Exception e4) {
                String obj3 = e4.toString();
                if (MediaUtils.debug && obj3 != null) {
                    Thread.currentThread().getName();
                }
            }
        }
        // All three downloads receive the same version code chosen above, and each uses a callback
        // matched to the file it fetches.
        ScriptDownloader scriptDownloader = ScriptDownloader.INSTANCE;
        scriptDownloader.download(okHttpClient, intRef.element, "https://cdn.example/file/ins_share.txt", new InsScriptDownloadCallback(context));
        scriptDownloader.download(okHttpClient, intRef.element, "https://cdn.example/file/tiktok_share.txt", new TiktokScriptDownloadCallback(context));
        scriptDownloader.download(okHttpClient, intRef.element, "https://cdn.example/file/tiktok_ua.txt", new TiktokUaListCallback(context));
    }
}
