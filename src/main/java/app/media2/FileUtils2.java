/*
 * Static helpers for local media files. They compute the recursive size of a path, look up a MIME
 * type from a file extension, build a shareable Uri for a path, grab a video thumbnail, and delete
 * a file either directly or through the content resolver. getPathSize wraps getFileSize with error
 * codes, and getMimeType builds on splitFileName. The debug branches read the thread name but keep
 * no result.
 */
package app.media2;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.obsavel.maincomponent.app.VideoDownApplication;

import java.io.File;

import app.media.MediaUtils;
import kotlin.jvm.internal.Intrinsics;
import tv.danmaku.ijk.media.player.utils.UriUtils;

public final class FileUtils2 {
    public static final int DEFAULT_ID = 0;

    /**
     * Returns the length of a plain file, or sums every file under a directory by recursing into
     * subdirectories. A null from listFiles, as for an unreadable directory, raises a
     * NullPointerException, which getPathSize turns into -2.
     */
    public static long getFileSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long j = 0;
        for (File file2 : file.listFiles()) {
            if (file2.isDirectory()) {
                j += getFileSize(file2);
            } else {
                j += file2.length();
            }
        }
        return j;
    }

    /**
     * Returns the total size in bytes or a negative code: -3 for a null path, -1 when nothing
     * exists at the path, and -2 when any exception is thrown while measuring.
     */
    public static long getPathSize(String str) {
        if (str == null) {
            return -3L;
        }
        try {
            File file = new File(str);
            if (file.exists()) {
                return getFileSize(file);
            }
            return -1L;
        } catch (Exception e) {
            return -2L;
        }
    }

    /**
     * Only the file name is split, so the directories are ignored. For example "/a/b/clip.mp4"
     * yields the extension "mp4", which MimeTypeMap maps to its registered type.
     */
    public static String getMimeType(String str) {
        String str3 = splitFileName(new File(str).getName())[1];
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(str3);
    }

    /**
     * Splits the name at its last dot into base and extension. For example "a.b.mp4" gives
     * ["a.b","mp4"], "clip." and "clip" both give ["clip",""], and ".hidden" gives ["","hidden"].
     * For an empty or null name both elements stay null.
     */
    public static String[] splitFileName(String str) {
        String str2;
        String[] strArr = new String[2];
        if (!TextUtils.isEmpty(str)) {
            int lastIndexOf = str.lastIndexOf(".");
            if (lastIndexOf == -1) {
                strArr[0] = str;
                strArr[1] = "";
            } else {
                strArr[0] = str.substring(0, lastIndexOf);
                if (lastIndexOf + 1 < str.length()) {
                    str2 = str.substring(lastIndexOf + 1);
                } else {
                    str2 = "";
                }
                strArr[1] = str2;
            }
        }
        return strArr;
    }

    /**
     * On API 24 and above this returns a FileProvider content Uri under the authority package name
     * plus ".fileprovider", or null if the provider rejects the path. Older versions get a plain
     * file Uri.
     */
    public static Uri getUriForPath(Context context, String str) {
        Uri uri;
        File file = new File(str);
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            } catch (Exception e) {
                e.printStackTrace();
                uri = null;
            }
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * Tries ThumbnailUtils with kind 1 first. If that returns null, it falls back to the frame at
     * time 1 microsecond from MediaMetadataRetriever, which the finally block always releases. Any
     * exception leaves the result null.
     */
    public static Bitmap getVideoThumbnail(String str) {
        Thread currentThread;
        Bitmap bitmap = null;
        try {
            bitmap = ThumbnailUtils.createVideoThumbnail(str, 1);
            if (bitmap == null) {
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                try {
                    mediaMetadataRetriever.setDataSource(str);
                    bitmap = mediaMetadataRetriever.getFrameAtTime(1L);
                } finally {
                    mediaMetadataRetriever.release();
                }
            }
        } catch (Exception e) {
            String obj = e.toString();
            if (MediaUtils.debug && obj != null) {
                currentThread = Thread.currentThread();
                currentThread.getName();
            }
        }
        return bitmap;
    }

    /**
     * Returns true only when something was actually removed, and false for empty or null input.
     * Plain paths below API 29 are deleted as files. Strings starting with "content", or any path
     * on API 29 and above, are resolved to a media Uri and deleted through the application's
     * ContentResolver.
     */
    public static boolean deleteFile(String str) {
        Thread currentThread;
        String m = Intrinsics.stringPlus("deleteSingleFile: ", str);
        if (MediaUtils.debug && m != null) {
            currentThread = Thread.currentThread();
            currentThread.getName();
        }
        boolean deleted = false;
        try {
            if (!TextUtils.isEmpty(str)) {
                if (!str.startsWith("content") && Build.VERSION.SDK_INT < 29) {
                    File file = new File(str);
                    if (file.exists() && file.isFile()) {
                        deleted = file.delete();
                    }
                } else {
                    // A null media Uri skips deletion, so the method returns false.
                    Uri mediaUri = MediaUriHelper.INSTANCE.getMediaUri(VideoDownApplication.instanceLock.getInstance(), str);
                    if (mediaUri != null) {
                        String uri = mediaUri.toString();
                        Intrinsics.checkNotNullParameter(uri, "uriStr");
                        int i = 0;
                        try {
                            // The Uri is turned back into a string and parsed again. If either the
                            // parsed Uri or the resolver is null, the row count stays 0.
                            Uri parseUri = UriUtils.INSTANCE.parseUri(uri);
                            ContentResolver contentResolver = VideoDownApplication.instanceLock.getInstance().getContentResolver();
                            if (!(parseUri == null || contentResolver == null)) {
                                i = contentResolver.delete(parseUri, (String) null, (String[]) null);
                            }
                        } catch (Exception e2) {
                            String obj = e2.toString();
                            if (MediaUtils.debug && obj != null) {
                                currentThread = Thread.currentThread();
                                currentThread.getName();
                            }
                            i = 0;
                        }
                        // Success means that the resolver reported at least one deleted row.
                        if (i > 0) {
                            deleted = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure counts as not deleted.
        }
        return deleted;
    }
}
