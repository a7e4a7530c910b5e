/*
 * Builds VideoFileData records either from a content Uri, through a MediaStore query, or from a
 * File on disk. It also supplies the helpers they need: a MIME type from the file extension and a
 * duration from MediaMetadataRetriever. The File-based builders set videoId to the path, while the
 * Uri builder uses the MediaStore _ID. Lookup failures leave fields at their defaults instead of
 * throwing.
 */
package tv.danmaku.ijk.media.player.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import tv.danmaku.ijk.media.player.bean.VideoFileData;

public class VideoFileUtil {

    /**
     * Returns false when the file is absent or when building or checking it throws, e.g. for a
     * null path, where new File(null) throws NullPointerException.
     */
    public static boolean fileIsExists(String filePath) {
        try {
            File f = new File(filePath);
            if (!f.exists()) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Only the text after the last dot of the name is looked up, e.g. "clip.mp4" asks for "mp4".
     * An unknown or missing extension gives "" instead of null.
     */
    public static String getMimeType(String path) {
        File file = new File(path);
        String[] fileNameAndend = getFileNameAndend(file.getName());
        String end = fileNameAndend[1];
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        String mimeType = mime.getMimeTypeFromExtension(end);
        return mimeType == null ? "" : mimeType;
    }

    /**
     * Splits at the last dot into the base name and the extension without the dot, e.g. "a.b.mkv"
     * gives {"a.b", "mkv"} and "name." gives {"name", ""}. A name with no dot gives {name, ""},
     * and an empty or null name leaves both elements null.
     */
    public static String[] getFileNameAndend(String name) {
        String[] namesStr = new String[2];
        if (!TextUtils.isEmpty(name)) {
            int targetIndex = name.lastIndexOf(".");
            if (targetIndex == -1) {
                namesStr[0] = name;
                namesStr[1] = "";
            } else {
                namesStr[0] = name.substring(0, targetIndex);
                namesStr[1] = (targetIndex + 1) < name.length() ? name.substring(targetIndex + 1) : "";
            }
        }

        return namesStr;
    }


    /**
     * Queries the Uri with all columns and reads only the first row. A null or empty cursor
     * returns the empty record. A missing column throws before any field is set, so the empty
     * record is returned there too.
     */
    public static VideoFileData getVideoFileDataFromFile(Context context, String path) {
        VideoFileData videoFileData = new VideoFileData();
        if (TextUtils.isEmpty(path) || context == null) {
            return videoFileData;
        }
        Cursor cursor = null;
        try {
            Uri uri = Uri.parse(path);
            ContentResolver resolver = context.getContentResolver();
            cursor = resolver.query(uri, null, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return videoFileData;
            }
            int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns._ID);
            int nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DISPLAY_NAME);
            int durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION);
            int sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.SIZE);
            int dateModifiedColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATE_MODIFIED);
            long id = cursor.getLong(idColumn);
            String name = cursor.getString(nameColumn);
            long duration = cursor.getLong(durationColumn);
            long size = cursor.getLong(sizeColumn);
            long dateModified = cursor.getLong(dateModifiedColumn);
            videoFileData.path = path;
            videoFileData.name = name;
            videoFileData.duration = duration;
            // 上一次修改时间
            videoFileData.lastModified = dateModified;
            // The MIME type comes from the extension of DISPLAY_NAME, not from a MediaStore MIME
            // column.
            videoFileData.type = getMimeType(name);
            videoFileData.size = size;
            videoFileData.videoId = String.valueOf(id);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
            // 上一次修改时间
            videoFileData.date = simpleDateFormat.format(dateModified * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return videoFileData;
    }

    /**
     * Fills fields from the File itself. The duration is probed only when the MIME type does not
     * contain "image", and any failure there leaves type or duration at its default.
     */
    public static VideoFileData getVideoFileDataFromFile(File file) {
        VideoFileData videoFileData = new VideoFileData();
        videoFileData.name = file.getName();
        videoFileData.size = file.length();
        videoFileData.path = file.getPath();
        videoFileData.lastModified = file.lastModified();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
        videoFileData.date = simpleDateFormat.format(new Date(file.lastModified()));
        try {
            videoFileData.type = getMimeType(file.getName());
            if (!videoFileData.type.contains("image"))
                videoFileData.duration = VideoUtil.INSTANCE.getVideoDuration(file.getPath());
        } catch (Exception e) {

        }
        videoFileData.videoId = file.getPath();
        return videoFileData;
    }

    /**
     * Works like the single-argument version, except the duration probe runs only when duration is
     * true, so callers can skip the metadata read.
     */
    public static VideoFileData getVideoFileDataFromFile(File file, boolean duration) {
        VideoFileData videoFileData = new VideoFileData();
        videoFileData.name = file.getName();
        videoFileData.size = file.length();
        videoFileData.path = file.getPath();
        videoFileData.lastModified = file.lastModified();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
        videoFileData.date = simpleDateFormat.format(new Date(file.lastModified()));
        try {
            videoFileData.type = getMimeType(file.getName());
            if (!videoFileData.type.contains("image") && duration)
                videoFileData.duration = VideoUtil.INSTANCE.getVideoDuration(file.getPath());
        } catch (Exception e) {

        }
        videoFileData.videoId = file.getPath();
        return videoFileData;
    }

    /**
     * Returns the duration metadata, in milliseconds, parsed as an int, or 0 when it is absent or
     * unreadable. release runs in finally, so the retriever is freed on every path.
     */
    public static int getVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return TextUtils.isEmpty(duration) ? 0 : Integer.parseInt(duration);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            // 释放资源
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
