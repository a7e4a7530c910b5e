/*
 * Static helpers for MediaStore video rows, subtitle text and timestamps, zip extraction, file
 * paths and names, Base64 and byte-XOR string transforms, and dp-to-px conversion. The subtitle
 * helpers are pure functions over strings. releaseZipToFile relies on isInsideDir to filter
 * entries and on getRealFileName to place each file and create its folders. The MediaStore helpers
 * work on the external video table, matching rows by _ID or by the DATA path.
 */
package tv.danmaku.ijk.media.player.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.TypedValue;

import androidx.annotation.NonNull;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Utils {

    private static final String TAG = "Utils";

    /**
     * Deletes the external video row whose _ID matches and returns the number of rows removed, 0
     * when none matched.
     */
    public static int deleteMediaDatabase(ContentResolver resolver, long id) {
        return resolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media._ID + "=?", new String[]{String.valueOf(id)});
    }

    /**
     * 多语言Key
     */
    public static String getLang(Context mContext){
        // Returns only the language part of the configuration locale, e.g. "en" or "zh"; "en-US"
        // is returned only when reading the locale throws.
        try{
            return mContext.getResources().getConfiguration().locale.getLanguage();
        }catch (Exception e){
            e.printStackTrace();
        }
        return "en-US";
    }

    /**
     * Rewrites both the display name and the DATA path of the row with this _ID; the file on disk
     * is not moved by this method.
     */
    public static void updateMediaDatabase(ContentResolver resolver, String newFilePath, long id, String displayName) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.VideoColumns.DISPLAY_NAME, displayName);
        values.put(MediaStore.Video.VideoColumns.DATA, newFilePath);
        resolver.update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values, MediaStore.Video.Media._ID + "=?", new String[]{String.valueOf(id)});
    }

    /**
     * Keeps everything up to and including the last separator and appends newName, e.g.
     * "/a/b/old.mp4" with "new.mp4" gives "/a/b/new.mp4". With no separator the index is -1, so
     * the result is just newName.
     */
    @NonNull
    public static String getNewPath(String path, String newName) {
        int lastFileSepateIndex = path.lastIndexOf(File.separator);
        String pathPrefix = path.substring(0, lastFileSepateIndex + 1);
        return pathPrefix + newName;

    }

    /**
     * Joins the lines with "\n", dropping text enclosed in {}.
     */
    public static String assembleTimedLineText(List<String> lines) {
        StringBuilder sb = new StringBuilder();
        for (String line : lines) {
            StringBuilder newLine = new StringBuilder();
            while (true) {
                // Each pass drops the text from the first "{" to the first "}". Example: "a{x}b"
                // gives "ab", and "Hi{x}" gives "Hi".
                int start = line.indexOf("{");
                if (start == -1) {
                    break;
                }
                // The "}" is searched from the start of the remaining text, not after the "{". A
                // "{" with no "}" ends the loop and keeps the rest unchanged, e.g. "a{b" stays
                // "a{b".
                int end = line.indexOf("}");
                if (end != -1) {
                    newLine.append(line, 0, start);
                    line = line.substring(end + 1);
                } else {
                    break;
                }
            }
            sb.append(newLine).append(line).append("\n");
        }
        // Drops the "\n" added after the last line; an empty list gives "".
        if (sb.length() > 0) {
            sb.delete(sb.lastIndexOf("\n"), sb.length());
        }
        return sb.toString();
    }

    /**
     * Parses an SRT time (hh:mm:ss,ms) into milliseconds.
     */
    public static long parseSRTSubtitleTime(String in) {
        String[] split = in.split(":");
        long hours = Long.parseLong(split[0].trim());
        long minutes = Long.parseLong(split[1].trim());
        long seconds = 0;
        long milliseconds = 0;
        // A time with only hh:mm, or with seconds but no comma part, leaves the missing fields at
        // 0 and prints the input instead of failing. Fewer than two fields or non-numeric text
        // throw from the array index or from parseLong.
        if (split.length > 2) {
            String[] split1 = split[2].split(",");
            seconds = Long.parseLong(split1[0].trim());
            if (split1.length > 1) {
                milliseconds = Long.parseLong(split1[1].trim());
            } else {
                System.out.println("in = [" + in + "]");
            }
        } else {
            System.out.println("in = [" + in + "] split1:" + Arrays.toString(split));
        }
        // Example: "01:02:03,450" gives 3600000 + 120000 + 3000 + 450 = 3723450 ms.
        return hours * 60 * 60 * 1_000 + minutes * 60 * 1_000 + seconds * 1_000 + milliseconds;
    }


    /**
     * Parses an ASS time (h:mm:ss.cs) into milliseconds.
     */
    public static long parseASSSubtitleTime(String in) {
        String[] split = in.split(":");
        long hours = Long.parseLong(split[0].trim());
        long minutes = Long.parseLong(split[1].trim());
        long seconds = 0;
        long milliseconds = 0;
        if (split.length > 2) {
            String[] split1 = split[2].split("\\.");
            seconds = Long.parseLong(split1[0].trim());
            if (split1.length > 1) {
                // ASS fractions are centiseconds, hence the ×10: "0:01:02.50" gives 60000 + 2000 +
                // 500 = 62500 ms.
                milliseconds = Long.parseLong(split1[1].trim()) * 10;
            } else {
                System.out.println("in = [" + in + "]");
            }
        } else {
            System.out.println("in = [" + in + "] split:" + Arrays.toString(split));
        }
        return hours * 60 * 60 * 1_000 + minutes * 60 * 1_000 + seconds * 1_000 + milliseconds;
    }

    /**
     * A name without a dot makes lastIndexOf return -1, and substring then throws
     * StringIndexOutOfBoundsException.
     */
    @NonNull
    public static String getExtString(String fileName) {
        return fileName.substring(fileName.lastIndexOf("."));// including ".", for example .srt
    }

    /**
     * Splits the entry name on "/", creates every parent folder under baseDir and returns a File
     * for the last segment without creating it. For example, ("/out", "sub/x.srt") creates
     * /out/sub and returns /out/sub/x.srt.
     */
    public static File getRealFileName(String baseDir, String absFileName) {
        String[] dirs = absFileName.split("/");
        File ret = new File(baseDir);
        if (dirs.length > 1) {
            for (int i = 0; i < dirs.length - 1; i++) {
                ret = new File(ret, dirs[i]);
            }
        }
        if (!ret.exists()) {
            ret.mkdirs();
        }
        ret = new File(ret, dirs[dirs.length - 1]);
        return ret;
    }

    /**
     * Directory entries create nothing themselves; folders appear through getRealFileName when
     * their files are written. Entries whose canonical path lies outside zipDir are skipped. An
     * exception on one entry is printed and the loop moves on, so one bad entry does not stop the
     * rest.
     */
    public static void releaseZipToFile(String zipPath, String zipDir, boolean deleteIfExists) throws IOException {
        ZipFile zipFile = new ZipFile(zipPath);
        Enumeration<? extends ZipEntry> em = zipFile.entries();

        byte[] bufs = new byte[1024];
        while (em.hasMoreElements()) {
            try {
                ZipEntry entry = em.nextElement();
                if (entry.isDirectory()) {
                    // 文件夹
                    File file = new File(zipDir + File.separator + entry.getName());
                    if (!isInsideDir(zipDir, file)) {
                        continue;
                    }
                    // A plain file sitting where the folder should be would make mkdirs fail for
                    // later entries, so it is deleted; an existing directory is left alone.
                    if (file.exists() && !file.isDirectory()) {
                        file.delete();
                    }
                    continue;
                }
                // 剥离文件夹路径，将文件夹也继承下来
                if (!isInsideDir(zipDir, new File(zipDir, entry.getName()))) {
                    continue;
                }
                File file = getRealFileName(zipDir, entry.getName());
                // With deleteIfExists the existing target is removed first, recursively in case it
                // is a directory; otherwise FileOutputStream truncates and overwrites a plain
                // file.
                if (deleteIfExists && file.exists()) {
                    try {
                        kotlin.io.FilesKt.deleteRecursively(file);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Copies in 1 KB chunks; try-with-resources closes both streams even when a read
                // or write fails.
                try (BufferedInputStream bis = new BufferedInputStream(zipFile.getInputStream(entry));
                     BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
                    int len;
                    while ((len = bis.read(bufs, 0, 1024)) != -1) {
                        bos.write(bufs, 0, len);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        zipFile.close();

    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links, so "a/../../x" under /out
     * resolves to /x and is rejected. The separator is appended to the base before the prefix
     * test, so /out2/f does not count as inside /out.
     */
    private static boolean isInsideDir(String baseDir, File file) throws IOException {
        String base = new File(new File(baseDir), ".").getCanonicalPath();
        String target = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.equals(base) || target.startsWith(prefix);
    }

    /**
     * URL-decodes the whole Uri string as UTF-8, so "%20" and "+" both become a space.
     */
    public static String decodeUriName(Uri uri) {
        String ret = null;
        try {
            ret = URLDecoder.decode(uri.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Looks up the video row whose DATA equals path and returns EXTERNAL_CONTENT_URI with that _ID
     * appended. If no row exists but the file is on disk, it inserts a row with that DATA and
     * returns the new Uri. Returns null when the file is missing or any step throws.
     */
    public static Uri getVideoContentUri(Context context, String path) {
        try {
            ContentResolver contentResolver = context.getContentResolver();
            Cursor cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media._ID},
                    MediaStore.Video.Media.DATA + "=? ", new String[]{path}, null);
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                cursor.close();
                return Uri.withAppendedPath(baseUri, "" + id);
            } else {
                if (cursor != null) {
                    cursor.close();
                }
                File imageFile = new File(path);
                if (imageFile.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Video.Media.DATA, path);
                    return contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                } else {
                    return null;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Starts from uri.getPath() as the fallback and replaces it with the requested column of the
     * first row. A null cursor, a failed query, or an empty cursor (whose getString throws and is
     * caught) leaves the fallback in place.
     */
    public static String queryColumnFromContentUri(ContentResolver contentResolver, Uri uri, String which) {
        String path = uri.getPath();
        try {
            String[] filePaths = {which};
            Cursor cursor = contentResolver.query(uri, filePaths, null, null, null);
            if (cursor != null) {
                try {
                    cursor.moveToFirst();
                    path = cursor.getString(cursor.getColumnIndex(filePaths[0]));
                } finally {
                    cursor.close();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * XORs every byte of the platform-default encoding with 0x2D and rebuilds a String. For ASCII
     * text every byte stays below 0x80, so applying decode twice gives back the input.
     */
    public static String decode(String path) {
        byte[] bytes = path.getBytes();
        byte[] result = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            result[i] = (byte) (bytes[i] ^ 0x2D);
        }
        return new String(result);
    }

    /**
     * Base64.DEFAULT wraps long output and ends it with a newline, so the result can contain "\n".
     */
    public static String base64Encode(String path) {
        byte[] encode = Base64.encode(path.getBytes(), Base64.DEFAULT);
        return new String(encode);
    }

    public static String base64Decode(String path) {
        byte[] decode = Base64.decode(path.getBytes(), Base64.DEFAULT);
        return new String(decode);
    }

    /**
     * Multiplies by the display density and truncates, e.g. 10 dp at density 2.75 gives 27 px.
     */
    public static int dp2px(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
