package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's values in the "video_download_info" preferences, plus the ad-server switches of the
 * current run.
 */
public final class SpHelper {

    public static final String PREFS_NAME = "video_download_info";

    /**
     * Ad switch and link given by the ad server for this run.
     */
    public static int interAd;
    public static String interAdUrl = "";

    private SpHelper() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Without a context the default comes back.
     */
    public static int getInt(Context context, String key, int defValue) {
        if (context == null) {
            return defValue;
        }
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        if (context == null) {
            return;
        }
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void saveInt(Context context, String key, int value) {
        putInt(context, key, value);
    }

    public static void setInt(Context context, String key, int value) {
        putInt(context, key, value);
    }

    /**
     * A missing key (or no context) reads as "".
     */
    public static String getString(Context context, String key) {
        if (context == null) {
            return "";
        }
        return prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        prefs(context).edit().putString(key, value).apply();
    }
}
