/*
 * Singleton helper that checks or parses text as an android Uri, turning any parse exception into
 * false or null instead of throwing.
 */
package tv.danmaku.ijk.media.player.utils;

import android.net.Uri;
import android.text.TextUtils;

public final class UriUtils {
    public static final UriUtils INSTANCE = new UriUtils();
    private static final String TAG = "UriUtils";

    private UriUtils() {
    }

    public final boolean isUri(String text) {
        if (!TextUtils.isEmpty(text)) {
            try {
                Uri parse = Uri.parse(text);
                return parse.getScheme() != null;
            } catch (Exception e) {
                e.toString();
            }
        }
        return false;
    }

    public final Uri parseUri(String text) {
        if (!TextUtils.isEmpty(text)) {
            try {
                return Uri.parse(text);
            } catch (Exception e) {
                e.toString();
                return null;
            }
        }
        return null;
    }
}
