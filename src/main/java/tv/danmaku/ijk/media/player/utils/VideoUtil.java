/*
 * Singleton helper that reads a media file's duration or a thumbnail frame through one shared
 * MediaMetadataRetriever. Each call takes the shared ReentrantLock, releases any retriever still
 * in the field, creates a fresh one and reads from it. In finally it releases the retriever,
 * clears the field and unlocks, so two threads never use the retriever at once. Both methods
 * swallow every exception and fall back to 0 or null.
 */
package tv.danmaku.ijk.media.player.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 *   封装一些常用功能
 */

public final class VideoUtil {
    /**
     * Created eagerly in the static block; the private constructor allows no other instance.
     */
    public static final VideoUtil INSTANCE;
    private static final String TAG;
    /**
     * Shared by both methods and guarded by lock; it is reset to null at the end of every call.
     */
    private static MediaMetadataRetriever retriever;
    /**
     * Also returned by getLock(), so outside code holding it blocks both readers until it unlocks.
     */
    private static final ReentrantLock lock;

    static {
        INSTANCE = new VideoUtil();
        TAG = "VideoUtil";
        lock = new ReentrantLock();
    }

    /**
     * Returns the duration in milliseconds, or 0 if path is null, blank, unreadable
     * or without a numeric duration. Errors are swallowed, never thrown.
     */
    public final long getVideoDuration(String path) {
        long duration = 0L;
        // A null or whitespace-only path returns 0 before the lock is taken, so the finally block
        // never unlocks a lock it does not hold.
        if(path == null || kotlin.text.StringsKt.isBlank(path)) {
            return duration;
        }

        try {
            lock.lock();
            try {
                // Releases a retriever still left in the field. Errors from that release are
                // swallowed so a new retriever is still created.
                if(VideoUtil.retriever != null) {
                    MediaMetadataRetriever oldRetriever = VideoUtil.retriever;
                    if(oldRetriever != null) {
                        oldRetriever.release();
                    }

                    VideoUtil.retriever = null;
                }
            }
            catch(Exception e) {
                e.toString();
            }

            VideoUtil.retriever = new MediaMetadataRetriever();
            MediaMetadataRetriever current = VideoUtil.retriever;
            if(current != null) {
                current.setDataSource(path);
            }

            // 9 = MediaMetadataRetriever.METADATA_KEY_DURATION
            String durationText = null;
            MediaMetadataRetriever reader = VideoUtil.retriever;
            if(reader != null) {
                durationText = reader.extractMetadata(9);
            }

            // Null or empty metadata keeps duration at 0. A non-numeric string makes parseLong
            // throw NumberFormatException, which is caught below and also leaves 0. For example,
            // "125000" yields 125000.
            if(!TextUtils.isEmpty(durationText)) {
                duration = Long.parseLong(durationText);
            }
        }
        catch(Exception e) {
            e.toString();
        }
        finally {
            try {
                // Cleanup runs on success and failure alike, so the retriever is released and the
                // field reset before the lock is freed.
                MediaMetadataRetriever used = VideoUtil.retriever;
                if(used != null) {
                    used.release();
                }

                VideoUtil.retriever = null;
                VideoUtil.lock.unlock();
            }
            catch(Exception e) {
                e.toString();
            }
        }

        return duration;
    }

    public final Bitmap getVideoFrame(String path) {
        Bitmap frame = null;
        if(path == null || kotlin.text.StringsKt.isBlank(path)) {
            return frame;
        }

        try {
            lock.lock();
            try {
                if(VideoUtil.retriever != null) {
                    MediaMetadataRetriever oldRetriever = VideoUtil.retriever;
                    if(oldRetriever != null) {
                        oldRetriever.release();
                    }

                    VideoUtil.retriever = null;
                }
            }
            catch(Exception e) {
                e.toString();
            }

            VideoUtil.retriever = new MediaMetadataRetriever();
            // Unlike getVideoDuration, this uses the setDataSource overload that takes request
            // headers, here an empty map.
            HashMap<String, String> headers = new HashMap<>();
            MediaMetadataRetriever current = VideoUtil.retriever;
            if(current != null) {
                current.setDataSource(path, headers);
            }

            MediaMetadataRetriever reader = VideoUtil.retriever;
            if(reader != null) {
                // With no argument, getFrameAtTime returns a representative frame if one can be
                // made, otherwise null. On any exception frame also stays null.
                frame = reader.getFrameAtTime();
            }
        }
        catch(Exception e) {
            e.toString();
        }
        finally {
            try {
                MediaMetadataRetriever used = VideoUtil.retriever;
                if(used != null) {
                    used.release();
                }

                VideoUtil.retriever = null;
                VideoUtil.lock.unlock();
            }
            catch(Exception e) {
                e.toString();
            }
        }

        return frame;
    }

    private VideoUtil() {}

    /**
     * Returns the same lock both readers use, so callers can serialize other work with them.
     */
    public final ReentrantLock getLock() {
        return VideoUtil.lock;
    }
}
