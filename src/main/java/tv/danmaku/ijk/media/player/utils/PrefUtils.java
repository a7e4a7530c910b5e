/*
 * Reads and writes player, subtitle, advert, session and playback state in one private
 * SharedPreferences file named "Pref". Each value sits under a fixed key or under a key built from
 * a video path. Setters commit with apply(), which updates the in-memory copy at once, so later
 * getters see the new value immediately. Most methods ignore a null Context and return a default.
 * The four advert getters and savePausePositionToPref have no such check, so they need a non-null
 * Context. Subtitle selection and saving the latest played item also post EventBus events after
 * saving.
 */
package tv.danmaku.ijk.media.player.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import tv.danmaku.ijk.media.player.bean.VideoFileData;
import tv.danmaku.ijk.media.player.event.OnRefreshItemEvent;
import tv.danmaku.ijk.media.player.event.OnSubtitleRefreshEvent;

public class PrefUtils {

    /**
     * Stored as a float under "player_speed"; getPlayerSpeed falls back to 1f when nothing was
     * saved or the Context is null.
     */
    public static void savePlayerSpeed(Context context, float speed) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("Pref", Context.MODE_PRIVATE);
            sp.edit().putFloat("player_speed", speed).apply();
        }
    }

    public static float getPlayerSpeed(Context context) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("Pref", Context.MODE_PRIVATE);
            return sp.getFloat("player_speed", 1f);
        }
        return 1f;
    }

    /**
     * Stores the display language and its code in one edit so both keys change together; the next
     * two getters read them back separately, each with its own caller-supplied default.
     */
    public static void saveSubtitleSearchLanguage(Context context, String language, String language_code) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("Pref", Context.MODE_PRIVATE);
            sp.edit().putString("search_lang", language)
                    .putString("search_lang_code", language_code)
                    .apply();
        }
    }

    public static String getSubtitleSearchLanguage(Context context, String defaultValue) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("Pref", Context.MODE_PRIVATE);
            return sp.getString("search_lang", defaultValue);
        }
        return defaultValue;
    }

    public static String getSubtitleSearchLanguageCode(Context context, String def) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("Pref", Context.MODE_PRIVATE);
            return sp.getString("search_lang_code", def);
        }
        return def;
    }

    /**
     * The per-video subtitle path lives under the key video_path + "_subtitle", e.g.
     * "/sdcard/a.mp4_subtitle". Returns null when none was chosen or either argument is null.
     */
    public static String getSubtitlePath(Context context, String video_path) {
        if (context != null && video_path != null) {
            SharedPreferences sp = context.getSharedPreferences("Pref", Context.MODE_PRIVATE);
            return sp.getString(video_path + "_subtitle", null);
        }
        return null;
    }

    /**
     * The charset is stored under whatever key the caller passes as chartset_type, the same key
     * saveSelectionSubtitle writes to, so both callers must use matching keys.
     */
    public static String getSubtitleCharset(Context context, String chartset_type) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("Pref", Context.MODE_PRIVATE);
            return sp.getString(chartset_type, null);
        }
        return null;
    }

    /**
     * This is the one subtitle-visible flag shared by all videos, false by default;
     * saveSelectionSubtitle also switches it on.
     */
    public static boolean isSubtitleOpen(Context context) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("Pref", Context.MODE_PRIVATE);
            return sp.getBoolean("key_sub_open", false);
        }
        return false;
    }

    public static void saveSubtitleOpenState(Context context, boolean open) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("Pref", Context.MODE_PRIVATE);
            sp.edit().putBoolean("key_sub_open", open).apply();
        }
    }

    /**
     * Records the chosen subtitle for one video and switches the shared subtitle flag on. The
     * charset is stored only when one is given, so a null charset keeps any earlier value under
     * charset_type. All puts go out in a single apply before the event is posted.
     */
    public static void saveSelectionSubtitle(Context context, String video_path, String path, String charset_type, String charset) {
        if (context != null && video_path != null && path != null) {
            SharedPreferences sp = context.getSharedPreferences("Pref", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putString(video_path + "_subtitle", path).putBoolean("key_sub_open", true);
            if (charset != null) {
                edit.putString(charset_type, charset);
            }
            edit.apply();
            // Posted after apply(), so subscribers that read these prefs already get the new path
            // from the in-memory copy.
            EventBus.getDefault().post(new OnSubtitleRefreshEvent(true));
        }
    }

    /**
     * Unlike saveSelectionSubtitle, this only updates the path: the open flag and the charset stay
     * as they are, and no event is posted.
     */
    public static void setSubtitlePath(Context context, String video_path, String path) {
        if (context != null && video_path != null && path != null) {
            SharedPreferences sp = context.getSharedPreferences("Pref", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putString(video_path + "_subtitle", path);
            edit.apply();
        }
    }

    /**
     * Removing the per-video key makes getSubtitlePath return null again for that video.
     */
    public static void clearSubtitlePath(Context context, String video_path) {
        if (context != null && video_path != null) {
            SharedPreferences sp = context.getSharedPreferences("Pref", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.remove(video_path + "_subtitle");
            edit.apply();
        }
    }

    /**
     * Advert data is kept as raw JSON strings. The matching getters return "" rather than null
     * when nothing is stored.
     */
    public static void saveHomeAdvert(Context context, String json) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("Pref", Context.MODE_PRIVATE);
            sp.edit().putString("home_top_advert", json).apply();
        }
    }

    public static String getHomeAdvert(Context context) {
        SharedPreferences sp = context.getSharedPreferences("Pref", Context.MODE_PRIVATE);
        return sp.getString("home_top_advert", "");
    }

    public static void saveHomeAdvertMemCache(Context context, String url) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("Pref", Context.MODE_PRIVATE);
            sp.edit().putString("home_top_advert_mem_cache", url).apply();
        }
    }

    public static String getHomeAdvertMemCache(Context context) {
        SharedPreferences sp = context.getSharedPreferences("Pref", Context.MODE_PRIVATE);
        return sp.getString("home_top_advert_mem_cache", "");
    }

    public static void saveHomeFloatAdvert(Context context, String json) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("Pref", Context.MODE_PRIVATE);
            sp.edit().putString("home_float_advert", json).apply();
        }
    }

    public static String getHomeFloatAdvert(Context context) {
        SharedPreferences sp = context.getSharedPreferences("Pref", Context.MODE_PRIVATE);
        return sp.getString("home_float_advert", "");
    }

    public static void saveDownloadedAdvert(Context context, String json) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("Pref", Context.MODE_PRIVATE);
            sp.edit().putString("downloaded_advert", json).apply();
        }
    }

    public static String getDownloadedAdvert(Context context) {
        SharedPreferences sp = context.getSharedPreferences("Pref", Context.MODE_PRIVATE);
        return sp.getString("downloaded_advert", "");
    }

    /**
     * Saved under "session_id"; getInsCookieInfo returns "" when the value is unset or the Context
     * is null.
     */
    public static void saveInsCookieInfo(Context context, String sessionID) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("Pref", Context.MODE_PRIVATE);
            sp.edit().putString("session_id", sessionID).apply();
        }
    }

    public static String getInsCookieInfo(Context context) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("Pref", Context.MODE_PRIVATE);
            return sp.getString("session_id", "");
        }
        return "";
    }

    public static void saveLaunchFirst(Context context, boolean flag) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("Pref", Context.MODE_PRIVATE);
            sp.edit().putBoolean("launch_first", flag).apply();
        }
    }

    /**
     * Defaults to true when nothing was saved, but returns false for a null Context, so a missing
     * Context reads as not being the first launch.
     */
    public static boolean getLaunchFirst(Context context) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("Pref", Context.MODE_PRIVATE);
            return sp.getBoolean("launch_first", true);
        }
        return false;
    }

    /**
     * Saves the album and the video id under separate keys, plus the whole VideoFileData
     * serialized by Gson under "video_file_data_latest_play". OnRefreshItemEvent is posted only
     * after the apply.
     */
    public static void savePlayingAlbumAndVideoIndex(Context context, VideoFileData videoFileData) {
        if (context != null && videoFileData != null) {
            SharedPreferences sp = context.getSharedPreferences("Pref", Context.MODE_PRIVATE);
            sp.edit().putString("playing_album", videoFileData.album).putString("playing_video_id_string", videoFileData.videoId)
                    .putString("video_file_data_latest_play", new Gson().toJson(videoFileData))
                    .apply();
            EventBus.getDefault().post(new OnRefreshItemEvent());
        }
    }

    /**
     * The resume position is keyed by videoFileData.getFilePathSaveInDb(), so each file keeps its
     * own position. The id of the last paused video is saved alongside it.
     */
    public static void savePausePositionToPref(Context context, VideoFileData videoFileData, long position) {
        if (videoFileData != null) {
            SharedPreferences sp = context.getSharedPreferences("Pref", Context.MODE_PRIVATE);
            sp.edit().putLong(videoFileData.getFilePathSaveInDb(), position).putString("pause_video_id_string", videoFileData.videoId).apply();
        }
    }
}
