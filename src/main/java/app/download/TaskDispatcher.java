/*
 * Handles the start of a download once its breakpoint info is known. startDownload first obtains a
 * per-task record of type T from the holder. When a DownloadCallback listener is set, it turns the
 * listener's source enum into a tag string and stores it back on the listener, logs start events,
 * inserts or fills in the file_info row for the task's file path, and publishes a TaskEntity on
 * the shared TaskLiveData. The record type comes from the factory passed to the constructor and
 * must extend ChunkState, which binds a task's overall offset and the start offset of each of its
 * blocks.
 */
package app.download;

import app.analytics.AnalyticsTracker;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.obsavel.videodownload.mvp.model.bean.TaskEntity;

import app.media.MediaUtils;

import app.manager.DownloadCallback;
import app.manager.TaskLiveData;

import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;

import java.io.File;

import kotlin.NoWhenBranchMatchedException;

import com.liulishuo.okdownload.DownloadTask;

import tv.danmaku.ijk.media.player.utils.VideoPhotoDataFromEnum;

/**
 * T is bounded by ChunkState, so every record the factory makes carries ChunkState's id,
 * breakpoint and offset fields.
 */
public final class TaskDispatcher<T extends TaskDispatcher.ChunkState> {
    public TaskDispatcher(TaskHolder.Creator<T> factory) {
        dispatcher = new TaskHolder<>(factory);
    }

    /**
     * Owns the per-task records; it is built once from the constructor's factory and is used by
     * startDownload for every new download.
     */
    public final TaskHolder<T> dispatcher;
    public Listener listener;
    public Callback callback;

    /**
     * Precondition: listener, if set, must be a DownloadCallback; any other type fails with
     * ClassCastException. If it is null, nothing beyond acquiring the record happens.
     */
    public void startDownload(DownloadTask task, BreakpointInfo info) {
        final T model = dispatcher.add(task, info);
        Listener l = this.listener;
        if (l != null) {
            Listener adapterListener = l;
            if (adapterListener != null) {
                DownloadCallback taskListener = (DownloadCallback) adapterListener;
                if (MediaUtils.debug) {
                    Thread.currentThread().getName();
                }
                // When type is null the switch is skipped and from keeps whatever value the
                // listener already held, possibly null, and that value goes into the database and
                // the entity. Example: type FEED sets from to video_photo_data_from_enum_feed.
                VideoPhotoDataFromEnum dataFrom = taskListener.type;
                if (dataFrom != null) {
                    String from;
                    switch (dataFrom) {
                        case DEFAULT:
                            from = "video_photo_data_from_enum_default";
                            break;
                        case FEED:
                            from = "video_photo_data_from_enum_feed";
                            break;
                        case IGTV:
                            from = "video_photo_data_from_enum_igtv";
                            break;
                        case IMAGE:
                            from = "video_photo_data_from_enum_image";
                            break;
                        case LABEL:
                            from = "video_photo_data_from_enum_label";
                            break;
                        case SAVE:
                            from = "video_photo_data_from_enum_save";
                            break;
                        case STORY:
                            from = "video_photo_data_from_enum_story";
                            break;
                        case URL_INS:
                            from = "video_photo_data_from_enum_url_ins";
                            break;
                        case URL_FB:
                            from = "video_photo_data_from_enum_url_fb";
                            break;
                        case URL_TWITTER:
                            from = "video_photo_data_from_enum_url_twitter";
                            break;
                        case URL_TIKTOK:
                            from = "video_photo_data_from_enum_url_tiktok";
                            break;
                        case FB:
                            from = "video_photo_data_from_enum_fb";
                            break;
                        default:
                            // Any enum constant without a case here throws before analytics, the
                            // database write and the LiveData update, so a constant added to the
                            // enum needs its own case in this switch.
                            throw new NoWhenBranchMatchedException();
                    }
                    taskListener.from = from;
                }
                // Read after the switch so the tag just derived, not an older one, is what gets
                // written to file_info.
                String downloadFrom = taskListener.from;
                File file = task.getFile();
                // With no file, analytics and the file_info write are skipped entirely, but the
                // TaskEntity below is still published, with a null path.
                if (file != null) {
                    // This generic start event is logged for every download that has a file,
                    // before and independent of the per-source events below.
                    AnalyticsTracker.getInstance(taskListener.application).logEvent("DOWNLOAD_START", "\u5f00\u59cb\u4e0b\u8f7d");
                    VideoPhotoDataFromEnum source = taskListener.type;
                    if (source != null) {
                        // In-app sources (DEFAULT through STORY) add a source-labelled
                        // DOWNLOAD_START and DOWNLOAD_START_INS. URL sources add a site-specific
                        // URL event, the site's start event and URL_DOWNLOAD_START, except
                        // URL_TWITTER, which has no site start event. FB logs only
                        // DOWNLOAD_START_FB.
                        switch (source) {
                            case DEFAULT:
                                AnalyticsTracker.getInstance(taskListener.application).logEvent("DOWNLOAD_START", "\u4e0b\u8f7d\u5f00\u59cb(DEFAULT)");
                                AnalyticsTracker.getInstance(taskListener.application).logEvent("DOWNLOAD_START_INS", "INS\u5f00\u59cb\u4e0b\u8f7d");
                                break;
                            case FEED:
                                AnalyticsTracker.getInstance(taskListener.application).logEvent("DOWNLOAD_START", "\u4e0b\u8f7d\u5f00\u59cb(FEED)");
                                AnalyticsTracker.getInstance(taskListener.application).logEvent("DOWNLOAD_START_INS", "INS\u5f00\u59cb\u4e0b\u8f7d");
                                break;
                            case IGTV:
                                AnalyticsTracker.getInstance(taskListener.application).logEvent("DOWNLOAD_START", "\u4e0b\u8f7d\u5f00\u59cb(IGTV)");
                                AnalyticsTracker.getInstance(taskListener.application).logEvent("DOWNLOAD_START_INS", "INS\u5f00\u59cb\u4e0b\u8f7d");
                                break;
                            case IMAGE:
                                AnalyticsTracker.getInstance(taskListener.application).logEvent("DOWNLOAD_START", "\u4e0b\u8f7d\u5f00\u59cb(IMAGE)");
                                AnalyticsTracker.getInstance(taskListener.application).logEvent("DOWNLOAD_START_INS", "INS\u5f00\u59cb\u4e0b\u8f7d");
                                break;
                            case LABEL:
                                AnalyticsTracker.getInstance(taskListener.application).logEvent("DOWNLOAD_START", "\u4e0b\u8f7d\u5f00\u59cb(LABEL)");
                                AnalyticsTracker.getInstance(taskListener.application).logEvent("DOWNLOAD_START_INS", "INS\u5f00\u59cb\u4e0b\u8f7d");
                                break;
                            case SAVE:
                                AnalyticsTracker.getInstance(taskListener.application).logEvent("DOWNLOAD_START", "\u4e0b\u8f7d\u5f00\u59cb(SAVE)");
                                AnalyticsTracker.getInstance(taskListener.application).logEvent("DOWNLOAD_START_INS", "INS\u5f00\u59cb\u4e0b\u8f7d");
                                break;
                            case STORY:
                                AnalyticsTracker.getInstance(taskListener.application).logEvent("DOWNLOAD_START", "\u4e0b\u8f7d\u5f00\u59cb(STORY )");
                                AnalyticsTracker.getInstance(taskListener.application).logEvent("DOWNLOAD_START_INS", "INS\u5f00\u59cb\u4e0b\u8f7d");
                                break;
                            case URL_INS:
                                AnalyticsTracker.getInstance(taskListener.application).logEvent("URL_DOWNLOAD_START_INS", "URL_DOWNLOAD_START_INS");
                                AnalyticsTracker.getInstance(taskListener.application).logEvent("DOWNLOAD_START_INS", "INS\u5f00\u59cb\u4e0b\u8f7d");
                                AnalyticsTracker.getInstance(taskListener.application).logEvent("URL_DOWNLOAD_START", "URL\u5f00\u59cb\u4e0b\u8f7d");
                                break;
                            case URL_FB:
                                AnalyticsTracker.getInstance(taskListener.application).logEvent("URL_DOWNLOAD_START_FB", "URL_DOWNLOAD_START_FB");
                                AnalyticsTracker.getInstance(taskListener.application).logEvent("DOWNLOAD_START_FB", "FB\u5f00\u59cb\u4e0b\u8f7d");
                                AnalyticsTracker.getInstance(taskListener.application).logEvent("URL_DOWNLOAD_START", "URL\u5f00\u59cb\u4e0b\u8f7d");
                                break;
                            case URL_TWITTER:
                                AnalyticsTracker.getInstance(taskListener.application).logEvent("URL_DOWNLOAD_START_TWITTER", "URL_DOWNLOAD_START_TWITTER");
                                AnalyticsTracker.getInstance(taskListener.application).logEvent("URL_DOWNLOAD_START", "URL\u5f00\u59cb\u4e0b\u8f7d");
                                break;
                            case URL_TIKTOK:
                                AnalyticsTracker.getInstance(taskListener.application).logEvent("URL_DOWNLOAD_START_TIKTOK", "URL_DOWNLOAD_START_TIKTOK");
                                AnalyticsTracker.getInstance(taskListener.application).logEvent("DOWNLOAD_START_TIKTOK", "TIKTOK\u5f00\u59cb\u4e0b\u8f7d");
                                AnalyticsTracker.getInstance(taskListener.application).logEvent("URL_DOWNLOAD_START", "URL\u5f00\u59cb\u4e0b\u8f7d");
                                break;
                            case FB:
                                AnalyticsTracker.getInstance(taskListener.application).logEvent("DOWNLOAD_START_FB", "FB\u5f00\u59cb\u4e0b\u8f7d");
                                break;
                            default:
                                break;
                        }
                    }
                    // Single bind argument, the file path, shared by both existence queries below.
                    String[] pathArgs = new String[1];
                    File pathFile = task.getFile();
                    pathArgs[0] = pathFile != null ? pathFile.getPath() : null;
                    // Writes happen when no row exists for this path, or when its row has
                    // total_length 0 and an empty download_from. Rows that already have a length
                    // or a source are left untouched.
                    boolean hasRow = MediaUtils.existsRow("select id from file_info where file_path = ?", pathArgs);
                    // The second query runs only when a row already exists, because ||
                    // short-circuits, so a new path costs one query and an existing one two.
                    if (!hasRow
                            || MediaUtils.existsRow("select id from file_info where file_path = ? and total_length = 0 and download_from = '' ",
                            pathArgs)) {
                        if (MediaUtils.debug) {
                            Thread.currentThread().getName();
                        }
                        // Reuses hasRow to tell the two reasons for entering apart: no row means
                        // insert, while an existing empty row means update.
                        if (!hasRow) {
                            // Values are positional and must match the insert's column order:
                            // path, url, current offset, total length, source, download_type 0.
                            // Example: a resumed task with 4096 of 10240 bytes stores
                            // current_offset 4096 and total_length 10240.
                            Object[] values = new Object[6];
                            File taskFile = task.getFile();
                            values[0] = taskFile != null ? taskFile.getPath() : null;
                            values[1] = task.getUrl();
                            values[2] = info.getTotalOffset();
                            values[3] = info.getTotalLength();
                            values[4] = downloadFrom;
                            values[5] = 0;
                            String message = new StringBuilder("infoReady\u5199\u5165\u6570\u636e\u5e93 ")
                                    .append(info.getTotalLength()).toString();
                            if (MediaUtils.debug && message != null) {
                                Thread.currentThread().getName();
                            }
                            MediaUtils.execSql("insert into file_info(file_path,download_url,current_offset,total_length,download_from,download_type) values(?,?,?,?,?,?)",
                                    values);
                        } else {
                            // Only total_length, download_from and download_type are filled in;
                            // current_offset and download_url keep their stored values. The path
                            // comes last because it binds the WHERE placeholder.
                            Object[] values = new Object[4];
                            values[0] = info.getTotalLength();
                            values[1] = downloadFrom;
                            values[2] = 0;
                            File taskFile = task.getFile();
                            values[3] = taskFile != null ? taskFile.getPath() : null;
                            String message = new StringBuilder("infoReady\u66f4\u65b0\u6570\u636e\u5e93 ")
                                    .append(info.getTotalLength()).append(" \u6765\u6e90\uff1a").append(downloadFrom).toString();
                            if (MediaUtils.debug && message != null) {
                                Thread.currentThread().getName();
                            }
                            MediaUtils.execSql("update file_info set total_length=?,download_from=?,download_type=? where file_path=?",
                                    values);
                        }
                    }
                }
                // The entity is published whether or not a row was written, and its download type
                // is -1, unlike the 0 stored in file_info.
                TaskEntity entity = new TaskEntity();
                entity.setTask(task);
                File entityFile = task.getFile();
                entity.setFilePath(entityFile != null ? entityFile.getPath() : null);
                entity.setDownloadUrl(task.getUrl());
                entity.setDownloadType(-1);
                entity.setTotalLength(info.getTotalLength());
                entity.setDownloadFrom(taskListener.from);
                TaskLiveData liveData = TaskLiveData.INSTANCE;
                // Pushes the entity to the single static liveData, so every observer of it sees
                // this download start.
                TaskLiveData.liveData.setValue(entity);
            }
        }
    }

    public interface Callback {
    }

    public interface Listener {
    }

    /**
     * Base record for one task, keyed by its id; each bind call replaces all three stored views of
     * the breakpoint.
     */
    public static class ChunkState implements TaskHolder.Model {
        public final int taskId;
        public BreakpointInfo info;
        public long offset;
        /**
         * Null until bind runs; afterwards it maps each block index to that block's start offset.
         */
        public SparseArray<Long> chunkValues;

        public ChunkState(int taskId) {
            this.taskId = taskId;
        }

        @Override
        public int getId() {
            return taskId;
        }

        @Override
        public void bind(@NonNull BreakpointInfo info) {
            // Bind task.
            this.info = info;
            // Snapshot of the total downloaded bytes at bind time; nothing here updates it
            // afterwards.
            offset = info.getTotalOffset();
            SparseArray<Long> values = new SparseArray<>();
            int segments = info.getBlockCount();
            // Example: a task split into 3 blocks yields keys 0, 1 and 2, each holding that
            // block's start offset; with zero blocks the map is empty but not null.
            for (int num = 0; num < segments; num++) {
                values.put(num, info.getBlock(num).getStartOffset());
            }
            chunkValues = values;
        }
    }
}
