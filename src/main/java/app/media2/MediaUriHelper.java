/*
 * Converts between local file paths, content strings and MediaStore rows, and builds video
 * metadata records from either form. A plain path becomes a shareable Uri by looking up the
 * MediaStore row whose _data column matches it. If there is no such row it inserts one, and
 * failing that it uses a FileProvider Uri under the package name plus ".fileprovider". Content
 * strings are turned back into paths by reading their _data column, and getFileSize and
 * resolveLocalPath rely on this. Type codes 1 to 4 pass through TypeIndexMap before each switch,
 * so a code and its case number can differ.
 */
package app.media2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.FileUtils;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import app.media.MediaUtils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.obsavel.maincomponent.app.VideoDownApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import tv.danmaku.ijk.media.player.bean.VideoFileData;
import tv.danmaku.ijk.media.player.utils.IntentUtils;
import tv.danmaku.ijk.media.player.utils.UriUtils;

public final class MediaUriHelper {

    /**
     * Shared instance with no fields, so calls through INSTANCE and through this behave the same.
     */
    public static final MediaUriHelper INSTANCE = new MediaUriHelper();

    /**
     * Returns null for a blank path, a null context, a content string below API 29 or one that
     * does not parse, a missing file, or any exception. Content strings are read from their
     * MediaStore row; plain paths are handed to MediaUtils.
     */
    public final VideoFileData getVideoFileFromPath(Context context, String filePath, boolean queryDuration) {
        VideoFileData buildVideoFileData;
        if ((filePath == null || StringsKt.isBlank(filePath)) || context == null) {
            return null;
        }
        try {
            // The prefix check is case-sensitive, so only a lower-case "content" prefix takes the
            // MediaStore route.
            if (StringsKt.startsWith(filePath, "content", false)) {
                MediaUriHelper mediaUriHelper = INSTANCE;
                Uri videoUri = UriUtils.INSTANCE.parseUri(filePath);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || videoUri == null) {
                    return null;
                }
                return mediaUriHelper.queryVideoFileData(context, videoUri, queryDuration);
            }
            if (!new File(filePath).exists()) {
                return null;
            }
            buildVideoFileData = MediaUtils.INSTANCE.getVideoFileData(new File(filePath), queryDuration);
            return buildVideoFileData;

        } catch (Exception e2) {
            String message = e2.toString();
            if (MediaUtils.debug && message != null) {
                Thread.currentThread().getName();
            }
            return null;
        }
    }

    /**
     * Returns 0 for blank input or for a content string whose _data column cannot be resolved;
     * anything else is measured as a local path. Content strings are resolved with the application
     * context, since this method takes none.
     */
    public final long getFileSize(String filePath) {
        if ((filePath == null || StringsKt.isBlank(filePath))) {
            return 0;
        }
        if (!StringsKt.startsWith(filePath, "content", false)) {
            return FileUtils2.getPathSize(filePath);
        }
        String localPath = INSTANCE.resolveLocalPath(VideoDownApplication.instanceLock.getInstance(), filePath);
        return (localPath == null || StringsKt.isBlank(localPath)) ? 0L : FileUtils2.getPathSize(localPath);
    }

    /**
     * Content strings are only trimmed and parsed, with no MediaStore lookup. For a plain path,
     * the extension is passed through resolveLocalPath and its extension is taken again. That
     * result is matched against the video list, then the audio list, then the image check. No
     * extension, or no match, takes the generic file route.
     */
    public final Uri getMediaUri(Context context, String localPath) {
        // Starts as 0 (video) and is overwritten only when the video list does not match. The
        // final call remaps codes for getFileUri: 0 becomes 2, 1 becomes 3, 2 becomes 1, and -1
        // becomes 4.
        int fileType = 0;
        if ((localPath == null || StringsKt.isBlank(localPath))) {
            return null;
        }
        if (StringsKt.startsWith(localPath, "content", false)) {
            return parseContentUri(trimContentUri(localPath));
        }
        MediaUriHelper mediaUriHelper = INSTANCE;
        String fileExtension = MediaUtils.getFileExtension(localPath);
        if (!TextUtils.isEmpty(fileExtension)) {
            String resolveLocalPath = mediaUriHelper.resolveLocalPath(context, fileExtension);
            boolean z2 = false;
            if (resolveLocalPath != null && !resolveLocalPath.equals("")) {
                String fileExtension2 = MediaUtils.getFileExtension(resolveLocalPath.toLowerCase());
                // "3gp" also appears in the audio list below, but this check runs first, so such
                // files are treated as video.
                if (fileExtension2.equalsIgnoreCase("3gp") || fileExtension2.equalsIgnoreCase("mp4") || fileExtension2.equalsIgnoreCase("avi") || fileExtension2.equalsIgnoreCase("mov") || fileExtension2.equalsIgnoreCase("flv") || fileExtension2.equalsIgnoreCase("rmvb") || fileExtension2.equalsIgnoreCase("mkv") || fileExtension2.equalsIgnoreCase("rm") || fileExtension2.equalsIgnoreCase("asf") || fileExtension2.equalsIgnoreCase("asx") || fileExtension2.equalsIgnoreCase("m4v") || fileExtension2.equalsIgnoreCase("mpg") || fileExtension2.equalsIgnoreCase("vob") || fileExtension2.equalsIgnoreCase("wmv") || fileExtension2.equalsIgnoreCase("mts") || fileExtension2.equalsIgnoreCase("webm") || fileExtension2.equalsIgnoreCase("ts") || fileExtension2.equalsIgnoreCase("divx") || fileExtension2.equalsIgnoreCase("f4v")) {
                    z2 = true;
                }
            }
            if (!z2) {
                boolean isAudio = false;
                if (resolveLocalPath != null && !resolveLocalPath.equals("")) {
                    String fileExtension3 = MediaUtils.getFileExtension(resolveLocalPath.toLowerCase());
                    if (fileExtension3.equalsIgnoreCase("mp3") || fileExtension3.equalsIgnoreCase("aac") || fileExtension3.equalsIgnoreCase("3ga") || fileExtension3.equalsIgnoreCase("m4a") || fileExtension3.equalsIgnoreCase("opus") || fileExtension3.equalsIgnoreCase("3gp") || fileExtension3.equalsIgnoreCase("wav") || fileExtension3.equalsIgnoreCase("ape") || fileExtension3.equalsIgnoreCase("flac") || fileExtension3.equalsIgnoreCase("ogg") || fileExtension3.equalsIgnoreCase("vqf") || fileExtension3.equalsIgnoreCase("mod") || fileExtension3.equalsIgnoreCase("aiff") || fileExtension3.equalsIgnoreCase("au") || fileExtension3.equalsIgnoreCase("wma") || fileExtension3.equalsIgnoreCase("ac3") || fileExtension3.equalsIgnoreCase("amr")) {
                        isAudio = true;
                    }
                }
                if (isAudio) {
                    fileType = 1;
                } else if (MediaUtils.isImageFile(resolveLocalPath)) {
                    fileType = 2;
                } else {
                    fileType = -1;
                }
            }
        } else {
            fileType = -1;
        }
        // fileType 0 = video, 1 = audio, 2 = image, other = any file
        return fileType != 0 ? fileType != 1 ? fileType != 2 ? mediaUriHelper.getFileUri(context, 4, new File(localPath)) : mediaUriHelper.getFileUri(context, 1, new File(localPath)) : mediaUriHelper.getFileUri(context, 3, new File(localPath)) : mediaUriHelper.getFileUri(context, 2, new File(localPath));
    }

    // i: 1 = image, 2 = video, 3 = audio, 4 = other file
    public final Uri getFileUri(Context context, int i, File file) {
        // Below API 24 every type gets a plain file Uri, and the switch is skipped.
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= 24) {
            // With the table {2, 1, 3, 4}, code 1 (image) reaches case 2, code 2 (video) reaches
            // case 1, and 3 and 4 keep their numbers. A code outside 1 to 4 throws
            // ArrayIndexOutOfBoundsException.
            switch (TypeIndexMap.indexes[i - 1]) {
                case 1:
                    return getVideoUri(context, file);
                case 2:
                    if (!TextUtils.isEmpty(file.getAbsolutePath())) {
                        String absolutePath = file.getAbsolutePath();
                        Uri uri2 = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        // Finds an existing image row whose _data equals the absolute path; the
                        // first match's _id is appended to the images collection path.
                        Cursor query = context.getContentResolver().query(uri2, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
                        if (query != null) {
                            if (query.moveToFirst()) {
                                int i3 = query.getInt(query.getColumnIndexOrThrow("_id"));
                                StringBuilder sb = new StringBuilder();
                                sb.append(i3);
                                uri = Uri.withAppendedPath(Uri.parse("content://media/external/images/media"), sb.toString());
                            }
                            query.close();
                        }
                        if (uri == null) {
                            // With no matching row, a new row holding only the path is tried, and
                            // any insert failure is swallowed.
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("_data", absolutePath);
                            try {
                                uri = context.getContentResolver().insert(uri2, contentValues);
                            } catch (Exception e) {
                                uri = null;
                            }
                        }
                        if (uri == null) {
                            // Last resort when MediaStore gives nothing; getUriForFile throws if
                            // the file lies outside the provider's configured paths.
                            uri = FileProvider.getUriForFile(context, IntentUtils.getAppPackageName(context) + ".fileprovider", file);
                        }
                    }
                    break;
                case 3:
                    if (!TextUtils.isEmpty(file.getAbsolutePath())) {
                        String absolutePath2 = file.getAbsolutePath();
                        Uri uri3 = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        // Same lookup as the image case, but against the audio collection.
                        Cursor query2 = context.getContentResolver().query(uri3, new String[]{"_id"}, "_data=?", new String[]{absolutePath2}, null);
                        if (query2 != null) {
                            if (query2.moveToFirst()) {
                                int i4 = query2.getInt(query2.getColumnIndexOrThrow("_id"));
                                StringBuilder sb2 = new StringBuilder();
                                sb2.append(i4);
                                uri = Uri.withAppendedPath(Uri.parse("content://media/external/audio/media"), sb2.toString());
                            }
                            query2.close();
                        }
                        if (uri == null) {
                            try {
                                ContentValues contentValues2 = new ContentValues();
                                contentValues2.put("_data", absolutePath2);
                                uri = context.getContentResolver().insert(uri3, contentValues2);
                            } catch (Exception e2) {
                                // An insert failure whose message names video/3gpp is retried
                                // through getVideoUri. Any other failure leaves uri null and falls
                                // through to the FileProvider.
                                e2.toString();
                                if (!TextUtils.isEmpty(e2.getMessage())) {
                                    String message = e2.getMessage();
                                    Intrinsics.checkNotNull(message);
                                    if (StringsKt.contains(message, "video/3gpp", false)) {
                                        return getVideoUri(context, file);
                                    }
                                }
                            }
                        }
                        if (uri == null) {
                            uri = FileProvider.getUriForFile(context, IntentUtils.getAppPackageName(context) + ".fileprovider", file);
                        }
                    }
                    break;
                case 4:
                    // Files of other types skip MediaStore entirely.
                    return FileProvider.getUriForFile(context, IntentUtils.getAppPackageName(context) + ".fileprovider", file);
            }
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * Reads the first row of uri and fills a VideoFileData only when its _data path exists on
     * disk; otherwise, or with a null context, the result is null. The record is assigned before
     * its fields are set. An exception part way, such as a missing column, is therefore caught and
     * a partly filled record is returned. When z is set, duration is also read.
     */
    public final VideoFileData queryVideoFileData(Context context, Uri uri, boolean z) {
        VideoFileData videoFileData = null;
        if (context == null) {
            return null;
        }
        Cursor query = context.getContentResolver().query(uri, null, null, null, null);
        try {
            try {
                // A null cursor makes this throw, and the catch below turns that into a null
                // result.
                Intrinsics.checkNotNull(query);
                if (query.moveToFirst()) {
                    String string = query.getString(query.getColumnIndexOrThrow("_data"));
                    boolean z2 = true;
                    if (!(string == null || StringsKt.isBlank(string)) && new File(string).exists()) {
                        int i = query.getInt(query.getColumnIndexOrThrow("_id"));
                        String string2 = query.getString(query.getColumnIndexOrThrow("_display_name"));
                        long j2 = query.getLong(query.getColumnIndexOrThrow("_size"));
                        long j3 = query.getLong(query.getColumnIndexOrThrow("date_modified"));
                        VideoFileData videoFileData2 = new VideoFileData();
                        videoFileData = videoFileData2;
                        videoFileData2.uri = uri;
                        videoFileData2.path = string;
                        videoFileData2.videoId = String.valueOf(i);
                        // A blank display name falls back to the text after the last separator;
                        // for example, "/sdcard/Movies/a.mp4" gives "a.mp4".
                        if (!(string2 == null || StringsKt.isBlank(string2))) {
                            z2 = false;
                        }
                        if (!z2) {
                            videoFileData2.name = string2;
                        } else {
                            String fileName = null;
                            if (string != null && string.length() > 0) {
                                int lastIndexOf = string.lastIndexOf(File.separator);
                                if (lastIndexOf > -1 && lastIndexOf < string.length()) {
                                    fileName = string.substring(lastIndexOf + 1);
                                }
                            }
                            videoFileData2.name = fileName;
                        }
                        // A stored size of 0 is replaced by measuring the file at the _data path.
                        if (j2 == 0) {
                            videoFileData2.size = getFileSize(string);
                        } else {
                            videoFileData2.size = j2;
                        }
                        // seconds are turned into milliseconds
                        if (String.valueOf(j3).length() == 10) {
                            // For example, 1234567890 has 10 digits and becomes 1234567890000,
                            // while a 13-digit value is kept as it is.
                            j3 *= 1000;
                        }
                        videoFileData2.lastModified = j3;
                        // The date string uses the device's default locale and time zone.
                        videoFileData2.date = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(new Date(j3));
                        if (!TextUtils.isEmpty(videoFileData2.name)) {
                            videoFileData2.type = FileUtils2.getMimeType(videoFileData2.name);
                        }
                        long j = 0;
                        long j4;
                        // A missing width column leaves both dimensions at 0; a missing height
                        // column alone keeps the width already read.
                        try {
                            j = query.getLong(query.getColumnIndexOrThrow("width"));
                            j4 = query.getLong(query.getColumnIndexOrThrow("height"));
                        } catch (Exception unused) {
                            j4 = 0;
                        }
                        videoFileData2.width = j;
                        videoFileData2.height = j4;
                        // Duration is read only on request, and only for names MediaUtils does not
                        // treat as images. A null name leaves duration unset.
                        if (z) {
                            String str = videoFileData2.name;
                            if (str != null) {
                                if (!MediaUtils.isImageFile(str)) {
                                    videoFileData2.duration = query.getLong(query.getColumnIndexOrThrow("duration"));
                                } else {
                                    videoFileData2.duration = 0;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e2) {
                String message = e2.toString();
                if (MediaUtils.debug && message != null) {
                    Thread.currentThread().getName();
                }
            }
            // The cursor is closed on the normal path here and on the rethrow path below.
            if (query != null && !query.isClosed()) {
                query.close();
            }
            return videoFileData;
        } catch (Throwable th) {
            if (query != null && !query.isClosed()) {
                query.close();
            }
            throw th;
        }
    }

    /**
     * No scheme, or the file scheme, returns the Uri's path. The content scheme reads the _data
     * column of the first row. Any other scheme, a null cursor, an empty result or a missing
     * column gives null.
     */
    public final String getPathFromUri(Context context, Uri uri) {
        String str = null;
        if (uri == null || context == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || StringsKt.isBlank(scheme)) {
            return uri.getPath();
        }
        if (Intrinsics.areEqual("file", scheme)) {
            return uri.getPath();
        }
        if (Intrinsics.areEqual("content", scheme)) {
            Cursor query = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
            if (query != null) {
                if (query.moveToFirst()) {
                    int columnIndex = query.getColumnIndex("_data");
                    if (columnIndex > -1) {
                        str = query.getString(columnIndex);
                    }
                }
                query.close();
            }
        }
        return str;
    }

    /**
     * Returns null for blank input. A string that parses is resolved through getPathFromUri, so a
     * plain path such as "/sdcard/a.mp4", which has no scheme, comes back as its own path.
     */
    public final String resolveLocalPath(Context context, String str) {
        Uri parseContentUri;
        if ((str == null || StringsKt.isBlank(str))) {
            return null;
        }
        if ((parseContentUri = parseContentUri(str)) == null) {
            return str;
        }
        return getPathFromUri(context, parseContentUri);
    }

    /**
     * Same lookup, insert and FileProvider chain as the image and audio cases of getFileUri, but
     * against the video collection. The audio case's 3GPP retry also lands here.
     */
    public final Uri getVideoUri(Context context, File file) {
        Uri uri = null;
        if (TextUtils.isEmpty(file.getAbsolutePath())) {
            return null;
        }
        String absolutePath = file.getAbsolutePath();
        Uri uri2 = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Cursor query = context.getContentResolver().query(uri2, new String[]{"_id"}, "_data=?", new String[]{absolutePath}, null);
        if (query != null) {
            if (query.moveToFirst()) {
                int i = query.getInt(query.getColumnIndexOrThrow("_id"));
                StringBuilder sb = new StringBuilder();
                sb.append(i);
                uri = Uri.withAppendedPath(Uri.parse("content://media/external/video/media"), sb.toString());
            }
            query.close();
        }
        if (uri == null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("_data", absolutePath);
            // From API 29 MediaStore refuses a row by _data; the FileProvider uri below serves then
            try {
                uri = context.getContentResolver().insert(uri2, contentValues);
            } catch (Exception e) {
                uri = null;
            }
        }
        if (uri == null) {
            return FileProvider.getUriForFile(context, IntentUtils.getAppPackageName(context) + ".fileprovider", file);
        }
        return uri;
    }

    /**
     * Content strings first lose any trailing extension through trimContentUri, while other
     * strings are parsed unchanged. Blank input or a parse exception gives null.
     */
    public final Uri parseContentUri(String str) {
        if (!(str == null || StringsKt.isBlank(str))) {
            try {
                return Uri.parse(trimContentUri(str));
            } catch (Exception e2) {
                e2.toString();
            }
        }
        return null;
    }

    public final void scanMediaFile(String str) {
        Uri mediaUri;
        if (!(str == null || StringsKt.isBlank(str))) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !StringsKt.startsWith(str, "content", false)) {
                mediaUri = Uri.parse("file://" + str);
            } else {
                mediaUri = getMediaUri(VideoDownApplication.instanceLock.getInstance(), str);
            }
            if (mediaUri != null) {
                VideoDownApplication.instanceLock.getInstance().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", mediaUri));
            }
        }
    }

    public final void scanVideoFile(VideoFileData videoFileData) {
        if (videoFileData != null) {
            Uri uri = videoFileData.uri;
            if (uri == null) {
                if (!TextUtils.isEmpty(videoFileData.path)) {
                    uri = Uri.parse("file://" + videoFileData.path);
                } else {
                    uri = null;
                }
            }
            if (uri != null) {
                VideoDownApplication.instanceLock.getInstance().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
            }
        }
    }

    /**
     * Returns null without a context or below API 29. Otherwise it inserts a MediaStore row,
     * copies the file's bytes into it, and starts a scan of the row's real path. It then deletes
     * the source and returns the row Uri as a string. If that path cannot be read back, the result
     * is null and the source file stays, even after a successful copy.
     */
    public final String saveToMediaStore(Context context, File file) {
        Uri uri;
        String directory;
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return null;
        }
        // Only the record's type string is used, and a null type counts as video.
        VideoFileData buildVideoFileData = MediaUtils.INSTANCE.getVideoFileData(file, false);
        // 1 = image, 2 = video, 3 = audio, 4 = other file
        int fileType = (buildVideoFileData.type == null || StringsKt.contains(buildVideoFileData.type, "video", false)) ? 2 : StringsKt.contains(buildVideoFileData.type, "image", false) ? 1 : StringsKt.contains(buildVideoFileData.type, "audio", false) ? 3 : 4;
        String name = file.getName();
        ContentValues contentValues = new ContentValues();
        contentValues.put("_display_name", name);
        contentValues.put("title", name);
        // MediaStore dates are stored in seconds, hence the division by 1000.
        contentValues.put("date_modified", Long.valueOf(System.currentTimeMillis() / 1000));
        // The MIME type is taken from the name; a blank result is replaced by the wildcard type of
        // the chosen collection.
        String mimeType = FileUtils2.getMimeType(name);
        // Through TypeIndexMap, code 2 (video) reaches case 1, code 1 (image) case 2 and code 3
        // (audio) case 3. Code 4 reaches no case and falls to default, so it is stored like a
        // video.
        switch (TypeIndexMap.indexes[fileType - 1]) {
            case 1:
                uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                directory = Environment.DIRECTORY_DCIM;
                if (mimeType == null || StringsKt.isBlank(mimeType)) {
                    mimeType = "video/*";
                }
                break;
            case 2:
                uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                directory = Environment.DIRECTORY_DCIM;
                if (mimeType == null || StringsKt.isBlank(mimeType)) {
                    mimeType = "image/*";
                }
                break;
            case 3:
                uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                directory = Environment.DIRECTORY_MUSIC;
                if (mimeType == null || StringsKt.isBlank(mimeType)) {
                    mimeType = "audio/*";
                }
                break;
            default:
                uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                directory = Environment.DIRECTORY_DCIM;
                if (mimeType == null || StringsKt.isBlank(mimeType)) {
                    mimeType = "video/*";
                }
                break;
        }
        contentValues.put("mime_type", mimeType);
        // Places the row under DCIM or Music, in a fixed subfolder.
        contentValues.put("relative_path", directory + File.separator + "DownloaderForTI");
        // The resolver comes from the application instance; context is used only for the path
        // lookup and the scanner.
        ContentResolver contentResolver = VideoDownApplication.instanceLock.getInstance().getContentResolver();
        Uri insertedUri = null;
        if (contentResolver != null) {
            try {
                // A null insert result skips the copy, and the later path lookup then yields null.
                insertedUri = contentResolver.insert(uri, contentValues);
                if (insertedUri != null) {
                    String str4 = "-----saveFile---:" + insertedUri;
                    if (MediaUtils.debug && str4 != null) {
                        Thread.currentThread().getName();
                    }
                    // Try-with-resources closes both streams. A null output stream throws inside
                    // the try and triggers the cleanup below.
                    try (OutputStream openOutputStream = contentResolver.openOutputStream(insertedUri);
                         FileInputStream fileInputStream = new FileInputStream(file)) {
                        Intrinsics.checkNotNull(openOutputStream);
                        FileUtils.copy(fileInputStream, openOutputStream);
                    }
                }
            } catch (Exception e2) {
                String exc = e2.toString();
                if (MediaUtils.debug && exc != null) {
                    Thread.currentThread().getName();
                }
                // A row inserted before the failure is deleted, and insertedUri is cleared so that
                // the method returns null.
                if (insertedUri != null) {
                    try {
                        contentResolver.delete(insertedUri, null, null);
                    } catch (Exception ignored) {
                    }
                }
                insertedUri = null;
            }
        }
        String pathFromUri = getPathFromUri(context, insertedUri);
        if (!(pathFromUri == null || StringsKt.isBlank(pathFromUri))) {
            // The notifier connects in its constructor, so creating it is enough to start the
            // scan.
            new MediaScanNotifier(context, new File(pathFromUri));
            String str5 = "--uri:" + insertedUri + "---realPath---:" + pathFromUri;
            if (MediaUtils.debug && str5 != null) {
                Thread.currentThread().getName();
            }
            // The source is deleted only after both the copy and the path lookup have succeeded.
            if (file.exists()) {
                file.delete();
            }
            return String.valueOf(insertedUri);
        }
        return null;
    }

    public final String trimContentUri(String str) {
        if (!TextUtils.isEmpty(str) && StringsKt.startsWith(str, "content://", false)) {
            int dot = str.lastIndexOf('.');
            if (dot > str.lastIndexOf('/') && dot < str.length()) {
                return str.substring(0, dot);
            }
            return str;
        }
        return str;
    }

    // Maps a type code (1 image, 2 video, 3 audio, 4 other) at index code - 1 to its switch case
    public static final class TypeIndexMap {
        /**
         * Indexed by type code minus 1, and read by getFileUri and saveToMediaStore.
         */
        public static final int[] indexes;

        static {
            // Resulting table {2, 1, 3, 4}: image and video swap case numbers, while audio and
            // other keep theirs.
            int[] iArr = new int[4];
            iArr[1] = 1;
            iArr[0] = 2;
            iArr[2] = 3;
            iArr[3] = 4;
            indexes = iArr;
        }
    }

}
