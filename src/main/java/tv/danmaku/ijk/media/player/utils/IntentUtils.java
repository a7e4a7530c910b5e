package tv.danmaku.ijk.media.player.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;

import tv.danmaku.ijk.media.player.bean.VideoFileData;

/**
 * Share sheets for the player's files. A file path is shared through the app's FileProvider.
 */
public class IntentUtils {

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    public static void shareFile(Context context, Uri uri, String mimeType, String title) {
        // A null uri, for example one built from an empty path, ends here without any chooser.
        if (context == null || uri == null) return;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, title);
        // Starting an activity from a non-Activity context, such as the application, requires
        // NEW_TASK.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    public static void shareVideo(Context context, String path, String title) {
        shareFile(context, getShareUri(context, path), "video/*", title);
    }

    public static void shareImage(Context context, String path, String title) {
        shareFile(context, getShareUri(context, path), "image/*", title);
    }

    /**
     * Shares a record: its uri when it has one, else its file; images and videos by their type.
     */
    public static void share(Context context, VideoFileData data) {
        if (context == null || data == null) return;
        String mimeType = data.type != null && data.type.contains("image") ? "image/*" : "video/*";
        Uri uri = data.uri != null ? data.uri : getShareUri(context, data.path);
        shareFile(context, uri, mimeType, "share");
    }

    private static Uri getShareUri(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) return null;
        if (path.startsWith("content://")) return Uri.parse(path);
        if (path.startsWith("file://")) path = Uri.parse(path).getPath();
        // FileProvider throws IllegalArgumentException for a file outside its configured paths,
        // and nothing here catches it.
        return FileProvider.getUriForFile(context, getAppPackageName(context) + ".fileprovider", new File(path));
    }
}
