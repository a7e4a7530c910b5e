/*
 * Handles a downloaded JSON object whose "ualist" array holds user agent strings. It picks one
 * entry at random into ClickDebouncer.userAgent and saves the raw JSON as "tiktok_ua_list". If a
 * later download fails, the pick is made from that saved list instead.
 */
package app.media2;

import android.content.Context;
import android.content.SharedPreferences;

import app.media.ClickDebouncer;
import app.media.MediaUtils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TiktokUaListCallback implements Callback {
    public final Context context;

    public TiktokUaListCallback(Context context) {
        this.context = context;
    }

    @Override
    public final void onFailure(Call call, IOException iOException) {
        SharedPreferences sharedPreferences;
        Intrinsics.checkNotNullParameter(call, "call");
        Context context = this.context;
        // The default is an empty string, which fails to parse as JSON below. So with nothing
        // saved the exception is caught and the user agent stays unchanged.
        String str = "";
        String str2 = null;
        try {
            if (context != null) {
                sharedPreferences = context.getSharedPreferences("video_download_info", Context.MODE_PRIVATE);
            } else {
                sharedPreferences = null;
            }
            if (sharedPreferences != null) {
                str2 = sharedPreferences.getString("tiktok_ua_list", str);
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
        try {
            JSONArray jSONArray = new JSONObject(str).getJSONArray("ualist");
            // nextInt(n) returns an index from 0 to n-1, so a three-entry list gives index 0, 1 or
            // 2. An empty array makes nextInt(0) throw, which is caught and leaves the user agent
            // unchanged.
            String string = jSONArray.getString(Random.Default.nextInt(jSONArray.length()));
            Intrinsics.checkNotNullExpressionValue(string, "uaListJsonArray.getString(randomIndex)");
            ClickDebouncer.userAgent = string;
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        ResponseBody responseBody = response.body();
        // The HTTP status is not checked, so any body is parsed. A null body does nothing.
        if (responseBody != null) {
            Context context = this.context;
            String string = responseBody.string();
            try {
                JSONArray jSONArray = new JSONObject(string).getJSONArray("ualist");
                String string2 = jSONArray.getString(Random.Default.nextInt(jSONArray.length()));
                Intrinsics.checkNotNullExpressionValue(string2, "uaListJsonArray.getString(randomIndex)");
                ClickDebouncer.userAgent = string2;
            } catch (Exception e) {
                e.printStackTrace();
                // Returning here means the saved copy is only ever replaced by a body that yielded
                // a pick.
                return;
            }
            Intrinsics.checkNotNullParameter(string, "value");
            if (context != null) {
                try {
                    SharedPreferences sharedPreferences = context.getSharedPreferences("video_download_info", Context.MODE_PRIVATE);
                    Intrinsics.checkNotNull(sharedPreferences);
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    Intrinsics.checkNotNull(edit);
                    edit.putString("tiktok_ua_list", string);
                    edit.apply();
                } catch (Exception e2) {
                    String obj = e2.toString();
                    if (MediaUtils.debug && obj != null) {
                        Thread.currentThread().getName();
                    }
                }
            }
        }
    }
}
