/*
 * Sorts file names into video, music, picture or audio groups by their extension, using fixed
 * case-insensitive lists. getExtensionName takes the text after the last dot, and each is...Type
 * method matches it against its own list. getFileTypeFromName resolves a URI to a local path, then
 * tries video, music and picture in turn and returns the first match as a small integer code.
 */
package tv.danmaku.ijk.media.player.utils;

import android.content.Context;
import android.text.TextUtils;

public class FileTypeUtils {

    /**
     * 获取扩展名
     */

    public static String getExtensionName(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            // The last dot wins, so "a.b.MP4" gives "MP4"; a dot inside a directory name also
            // counts, so "/dir.v2/file" gives "v2/file".
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length() - 1))) {
                return filename.substring(dot + 1);
            }
        }
        // Without a usable dot the input comes back whole: "video" and "name." are returned
        // unchanged, as are null and empty strings, so a bare name such as "mp3" is itself treated
        // as the extension.
        return filename;
    }

    /**
     * 判读是否为图片类型
     */

    public static boolean isPictrueType(String filename) {
        boolean flag = false;
        // Null or empty input yields false; an empty string that gets past this test still fails,
        // because its extension is empty and matches no entry.
        if (filename == null || filename == "") {
            flag = false;
        } else {
            String ext = getExtensionName(filename.toLowerCase());
            if (ext.equalsIgnoreCase("jpg")
                    || ext.equalsIgnoreCase("jpeg")
                    || ext.equalsIgnoreCase("png")
                    || ext.equalsIgnoreCase("bmp")
                    || ext.equalsIgnoreCase("gif")
            ) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 判断是否为音频类型
     */

    public static boolean isAudioType(String filename) {
        boolean flag = false;
        if (filename == null || filename == "") {
            flag = false;
        } else {
            String ext = getExtensionName(filename.toLowerCase());
            // Every extension in this list also appears in the isMusicType list, so a true result
            // here implies a true result there.
            if (ext.equalsIgnoreCase("aiff")
                    || ext.equalsIgnoreCase("3gp")
                    || ext.equalsIgnoreCase("amr")
                    || ext.equalsIgnoreCase("flac")
                    || ext.equalsIgnoreCase("wav")
                    || ext.equalsIgnoreCase("ogg")
                    || ext.equalsIgnoreCase("ac3")
                    || ext.equalsIgnoreCase("opus")
                    || ext.equalsIgnoreCase("wma")
                    || ext.equalsIgnoreCase("m4a")
                    || ext.equalsIgnoreCase("aac")
                    || ext.equalsIgnoreCase("mp3")
            ) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 判断是否为音乐
     */


    public static boolean isMusicType(String filename) {
        boolean flag = false;
        if (filename == null || filename == "") {
            flag = false;
        } else {
            String ext = getExtensionName(filename.toLowerCase());
            // This broader list adds 3ga, ape, vqf, mod and au to the audio formats.
            if (ext.equalsIgnoreCase("mp3")
                    || ext.equalsIgnoreCase("aac")
                    || ext.equalsIgnoreCase("3ga")
                    || ext.equalsIgnoreCase("m4a")
                    || ext.equalsIgnoreCase("opus")
                    || ext.equalsIgnoreCase("3gp")
                    || ext.equalsIgnoreCase("wav")
                    || ext.equalsIgnoreCase("ape")
                    || ext.equalsIgnoreCase("flac")
                    || ext.equalsIgnoreCase("ogg")
                    || ext.equalsIgnoreCase("vqf")
                    || ext.equalsIgnoreCase("mod")
                    || ext.equalsIgnoreCase("aiff")
                    || ext.equalsIgnoreCase("au")
                    || ext.equalsIgnoreCase("wma")
                    || ext.equalsIgnoreCase("ac3")
                    || ext.equalsIgnoreCase("amr")
            ) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 判断是否为视频文件
     */


    public static boolean isVideoType(String filename) {
        boolean flag = false;
        if (filename == null || filename == "") {
            flag = false;
        } else {
            String ext = getExtensionName(filename.toLowerCase());
            // 3gp also appears in the audio and music lists; callers that check video first, as
            // getFileTypeFromName does, treat it as video.
            if (ext.equalsIgnoreCase("3gp")
                    || ext.equalsIgnoreCase("mp4")
                    || ext.equalsIgnoreCase("avi")
                    || ext.equalsIgnoreCase("mov")
                    || ext.equalsIgnoreCase("flv")
                    || ext.equalsIgnoreCase("rmvb")
                    || ext.equalsIgnoreCase("mkv")
                    || ext.equalsIgnoreCase("rm")
                    || ext.equalsIgnoreCase("asf")
                    || ext.equalsIgnoreCase("asx")
                    || ext.equalsIgnoreCase("m4v")
                    || ext.equalsIgnoreCase("mpg")
                    || ext.equalsIgnoreCase("vob")
                    || ext.equalsIgnoreCase("wmv")
                    || ext.equalsIgnoreCase("mts")
                    || ext.equalsIgnoreCase("webm")
                    || ext.equalsIgnoreCase("ts")
                    || ext.equalsIgnoreCase("divx")
                    || ext.equalsIgnoreCase("f4v")
            ) {
                flag = true;
            }
        }
        return flag;

    }

    /**
     * 根据文件名获取文件类型
     *
     * @return 0 视频, 1 音乐, 2 图片, -1 其他
     */


    public static int getFileTypeFromName(Context context, String fileUri) {
        // Returns -1 for a null or empty URI and for any path whose extension is in none of the
        // checked lists.
        if (!TextUtils.isEmpty(fileUri)) {
            String filePath = app.media2.MediaUriHelper.INSTANCE.resolveLocalPath(context, fileUri);

            // Order decides overlaps: "clip.3gp" returns 0 because the video check runs before the
            // music check. These codes differ from FileTypeEnum indices, where video is 2 and
            // image is 1.
            if (FileTypeUtils.isVideoType(filePath)) {
                return 0;
            } else if (FileTypeUtils.isMusicType(filePath)) {
                return 1;
            } else if (FileTypeUtils.isPictrueType(filePath)) {
                return 2;
            }
        }
        return -1;
    }
}
