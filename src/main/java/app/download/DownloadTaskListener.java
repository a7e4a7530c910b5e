/*
 * Handles the end of an okdownload task. As TaskHolder.Creator it makes a SegmentState per task
 * id, and taskEnd then branches on the EndCause. A completion with a named file starts
 * DownloadCoroutine on the IO dispatcher, logs analytics events picked by the callback's source
 * type, and drops the task from DownloadTaskManager.tasks. Errors, and completions without a file
 * name, write a file_info row, publish a TaskEntity through TaskLiveData and show the failure
 * toast. The per-download context (application, type, mode, from) is read from the listener field,
 * which must hold a DownloadCallback.
 */
package app.download;

import android.os.SystemClock;
import android.util.SparseArray;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.analytics.AnalyticsTracker;

import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;

import com.liulishuo.okdownload.core.cause.EndCause;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import org.greenrobot.eventbus.EventBus;

import app.manager.DownloadCallback;
import app.manager.DownloadCoroutine;
import app.manager.DownloadTaskManager;
import app.manager.TaskLiveData;

import app.media.MediaUtils;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;

import com.tiktok.videodownload.videodownloaderfortiktok.R;
import com.obsavel.maincomponent.app.VideoDownApplication;
import com.obsavel.maincomponent.event.MyEvent;
import com.obsavel.videodownload.mvp.model.bean.TaskEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

import tv.danmaku.ijk.media.player.utils.VideoPhotoDataFromEnum;

public final class DownloadTaskListener implements TaskDispatcher.Callback, TaskHolder.Creator {

    /**
     * Must be set to a DownloadCallback before a task ends, because taskEnd casts it to that type.
     * While it is null, taskEnd returns right after the lock step and does no bookkeeping.
     */
    public Listener listener;

    @Override
    public final TaskHolder.Model create(int i) {
        // The SegmentState made here keeps lock and blocks null until bind gets BreakpointInfo,
        // which is why taskEnd checks lock for null.
        return new SegmentState(i);
    }

    /**
     * Expects chunkState to be a SegmentState built by create, since the first line casts to it.
     * Work runs in one pass: find the task's index in the manager list, then branch on the cause.
     * Only a completion whose file has a name removes the task from that list.
     */
    public final void taskEnd(DownloadTask task, EndCause cause, @Nullable Exception exception, @NonNull TaskDispatcher.ChunkState chunkState) {
        // lock is null when bind never ran for this state, and then the synchronized step is
        // skipped.
        SpeedCalculator taskBlock = ((SegmentState) chunkState).lock;
        if (taskBlock != null) {
            synchronized (taskBlock) {
                SystemClock.uptimeMillis();
            }
        }
        // Read once into a local, so a change to the field while this method runs does not split
        // one call between two listeners.
        Listener current = this.listener;
        if (current != null) {
            DownloadCallback callback = (DownloadCallback) current;
            String message = "taskEnd " + task.getId() + " 原因：" + cause.name() + " 原因2：" + (exception != null ? exception.getMessage() : null);
            if (MediaUtils.debug) {
                if (message != null) {
                    Thread.currentThread().getName();
                }
            }
            // position of this task in the manager's task list, -1 when it is not in it
            int i = -1;
            // Each entry with a matching id sets i, so the scan runs over the whole list. For
            // tasks with ids [4, 9] and a task with id 9, i ends as 1.
            for (DownloadTask other : (ArrayList<DownloadTask>) DownloadTaskManager.tasks) {
                if (other.getId() == task.getId()) {
                    DownloadTaskManager manager = DownloadTaskManager.INSTANCE;
                    i = DownloadTaskManager.tasks.indexOf(other);
                }
            }
            // Each listed cause returns inside its own branch. Any other cause reaches default and
            // returns with no file_info, toast or analytics work.
            switch (cause) {
                case COMPLETED: {
                    StringBuilder builder = new StringBuilder("任务完成 ");
                    builder.append(task.getId());
                    String completedMessage = builder.toString();
                    if (MediaUtils.debug) {
                        if (completedMessage != null) {
                            Thread.currentThread().getName();
                        }
                    }
                    File file = task.getFile();
                    // The success path needs both a file and its name. Otherwise control moves on
                    // to the file_info recording further down this case, which ends with the
                    // failure toast.
                    if ((file != null ? file.getName() : null) != null) {
                        String url = task.getUrl();
                        // Hands callback, task, URL and cause to DownloadCoroutine in a fresh
                        // scope on the IO dispatcher with default start, so it is scheduled at
                        // once and taskEnd carries on without waiting.
                        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DownloadCoroutine(callback, task, url, cause, null));
                        // Every completion on this path logs this generic event before the
                        // per-source events.
                        AnalyticsTracker.getInstance(callback.application).track("DOWNLOAD_SUCCESS", "下载成功");
                        VideoPhotoDataFromEnum videoPhotoDataFromEnum = callback.type;
                        // A null type skips the per-source events. Each case logs a fixed set, and
                        // the four URL_ sources also log the URL-download and URL-parse success
                        // events.
                        if (videoPhotoDataFromEnum != null) {
                            switch (videoPhotoDataFromEnum) {
                                case URL_FB:
                                    AnalyticsTracker.getInstance(callback.application).track("DOWNLOAD_SUCCESS_FB", "FB下载成功");
                                    AnalyticsTracker.getInstance(callback.application).track("URL_DOWNLOAD_SUCCESS", "链接下载成功");
                                    AnalyticsTracker.getInstance(callback.application).track("解析网址下载成功", "解析网址下载成功");
                                    break;
                                case IGTV:
                                    AnalyticsTracker.getInstance(callback.application).track("DOWNLOAD_SUCCESS", "下载成功(IGTV)");
                                    AnalyticsTracker.getInstance(callback.application).track("DOWNLOAD_SUCCESS_INS", "INS下载成功");
                                    break;
                                case FEED:
                                    AnalyticsTracker.getInstance(callback.application).track("DOWNLOAD_SUCCESS", "下载成功(FEED)");
                                    AnalyticsTracker.getInstance(callback.application).track("DOWNLOAD_SUCCESS_INS", "INS下载成功");
                                    break;
                                case IMAGE:
                                    AnalyticsTracker.getInstance(callback.application).track("DOWNLOAD_SUCCESS", "下载成功(IMAGE)");
                                    AnalyticsTracker.getInstance(callback.application).track("DOWNLOAD_SUCCESS_INS", "INS下载成功");
                                    break;
                                case STORY:
                                    AnalyticsTracker.getInstance(callback.application).track("DOWNLOAD_SUCCESS", "下载成功(STORY)");
                                    AnalyticsTracker.getInstance(callback.application).track("DOWNLOAD_SUCCESS_INS", "INS下载成功");
                                    break;
                                case URL_INS:
                                    AnalyticsTracker.getInstance(callback.application).track("DOWNLOAD_SUCCESS_INS", "INS下载成功");
                                    AnalyticsTracker.getInstance(callback.application).track("URL_DOWNLOAD_SUCCESS", "URL_INS下载成功");
                                    AnalyticsTracker.getInstance(callback.application).track("解析网址下载成功", "解析网址下载成功");
                                    // mode is consulted only for URL_INS. Values 1, 2 and 3 each
                                    // add one more event, while null or any other value adds none.
                                    // Every path leaves the switch through a break.
                                    Number number = callback.mode;
                                    if (number != null) {
                                        int intValue = number.intValue();
                                        if (intValue == 1) {
                                            AnalyticsTracker.getInstance(callback.application).track("视频下载弹窗仅下载视频成功", "视频下载弹窗仅下载视频成功");
                                            break;
                                        } else if (intValue == 2) {
                                            AnalyticsTracker.getInstance(callback.application).track("视频下载弹窗仅下载封面成功", "视频下载弹窗仅下载封面成功");
                                            break;
                                        } else if (intValue == 3) {
                                            AnalyticsTracker.getInstance(callback.application).track("视频下载弹窗下载封面和视频成功", "视频下载弹窗下载封面和视频成功");
                                            break;
                                        }
                                    }
                                    break;
                                case SAVE:
                                    AnalyticsTracker.getInstance(callback.application).track("DOWNLOAD_SUCCESS", "下载成功(SAVE)");
                                    AnalyticsTracker.getInstance(callback.application).track("DOWNLOAD_SUCCESS_INS", "INS下载成功");
                                    break;
                                case LABEL:
                                    AnalyticsTracker.getInstance(callback.application).track("DOWNLOAD_SUCCESS", "下载成功(LABEL)");
                                    AnalyticsTracker.getInstance(callback.application).track("DOWNLOAD_SUCCESS_INS", "INS下载成功");
                                    break;
                                case DEFAULT:
                                    AnalyticsTracker.getInstance(callback.application).track("DOWNLOAD_SUCCESS_INS", "INS下载成功");
                                    break;
                                case URL_TWITTER:
                                    AnalyticsTracker.getInstance(callback.application).track("DOWNLOAD_SUCCESS_TWITTER", "TWITTER下载成功");
                                    AnalyticsTracker.getInstance(callback.application).track("URL_DOWNLOAD_SUCCESS", "链接下载成功");
                                    AnalyticsTracker.getInstance(callback.application).track("解析网址下载成功", "解析网址下载成功");
                                    break;
                                case URL_TIKTOK:
                                    AnalyticsTracker.getInstance(callback.application).track("DOWNLOAD_SUCCESS_TIKTOK", "TIKTOK下载成功");
                                    AnalyticsTracker.getInstance(callback.application).track("URL_DOWNLOAD_SUCCESS", "链接下载成功");
                                    AnalyticsTracker.getInstance(callback.application).track("解析网址下载成功", "解析网址下载成功");
                                    break;
                                case FB:
                                    AnalyticsTracker.getInstance(callback.application).track("DOWNLOAD_SUCCESS_FB", "FB下载成功");
                                    break;
                            }
                        }
                        if (MediaUtils.debug) {
                            Thread.currentThread().getName();
                        }
                        DownloadTaskManager manager = DownloadTaskManager.INSTANCE;
                        // Covers i = -1, when no entry matched during the scan, as well as any
                        // index at or past the list's end. In both cases nothing is removed and
                        // the method just returns.
                        if (i < 0 || i >= DownloadTaskManager.tasks.size()) {
                            return;
                        }
                        // Removes by position, so it relies on the index found by the scan at the
                        // top. Errored and cancelled tasks are never removed from the list by this
                        // method.
                        DownloadTaskManager.tasks.remove(i);
                        return;
                    }
                    // When a file is set, file_info must hold a row for its path with
                    // download_type 2. A missing path is inserted together with the URL, while an
                    // existing row only has its type updated.
                    if (task.getFile() != null) {
                        String[] pathArgs = new String[1];
                        File file2 = task.getFile();
                        pathArgs[0] = file2 != null ? file2.getPath() : null;
                        if (!MediaUtils.existsRow("select id from file_info where file_path = ?", pathArgs)) {
                            Object[] insertArgs = new Object[3];
                            File file4 = task.getFile();
                            insertArgs[0] = file4 != null ? file4.getPath() : null;
                            insertArgs[1] = task.getUrl();
                            insertArgs[2] = 2;
                            MediaUtils.execSql("insert into file_info(file_path,download_url,download_type) values(?,?,?)", insertArgs);
                        } else {
                            Object[] updateArgs = new Object[2];
                            updateArgs[0] = 2;
                            File file5 = task.getFile();
                            updateArgs[1] = file5 != null ? file5.getPath() : null;
                            MediaUtils.execSql("update file_info set download_type=? where file_path=?", updateArgs);
                        }
                        // Carries task, path, URL, type 2 and cause to whatever reads
                        // TaskLiveData. The MyEvent with code 10013 goes to the default EventBus
                        // right after, still inside this if.
                        TaskEntity taskEntity = new TaskEntity();
                        taskEntity.setTask(task);
                        File file6 = task.getFile();
                        taskEntity.setFilePath(file6 != null ? file6.getPath() : null);
                        taskEntity.setDownloadUrl(task.getUrl());
                        taskEntity.setDownloadType(2);
                        taskEntity.setCause(cause);
                        TaskLiveData liveData = TaskLiveData.INSTANCE;
                        TaskLiveData.liveData.setValue(taskEntity);
                        EventBus.getDefault().post(new MyEvent(10013, null, 2, null));
                    }
                    // Shown for every completion that did not take the success path, whether or
                    // not a file was set. It is skipped only when the callback has no application.
                    VideoDownApplication videoDownApplication = callback.application;
                    if (videoDownApplication != null) {
                        Toast.makeText(videoDownApplication, R.string.str_download_fail, Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                // Both causes share one path: record the path in file_info, fill download_from if
                // it is still empty, show the toast, log failure events, then publish a TaskEntity
                // that also holds the exception. The task stays in DownloadTaskManager.tasks.
                case ERROR:
                case PRE_ALLOCATE_FAILED: {
                    StringBuilder builder = new StringBuilder("任务错误 ");
                    builder.append(task.getId());
                    String errorMessage = builder.toString();
                    if (MediaUtils.debug) {
                        if (errorMessage != null) {
                            Thread.currentThread().getName();
                        }
                    }
                    // Without a file all database steps are skipped, but the toast, the analytics
                    // events and the TaskEntity below still run.
                    if (task.getFile() != null) {
                        String[] pathArgs = new String[1];
                        File file7 = task.getFile();
                        pathArgs[0] = file7 != null ? file7.getPath() : null;
                        if (!MediaUtils.existsRow("select id from file_info where file_path = ?", pathArgs)) {
                            Object[] insertArgs = new Object[3];
                            File file9 = task.getFile();
                            insertArgs[0] = file9 != null ? file9.getPath() : null;
                            insertArgs[1] = task.getUrl();
                            insertArgs[2] = 2;
                            MediaUtils.execSql("insert into file_info(file_path,download_url,download_type) values(?,?,?)", insertArgs);
                        } else {
                            Object[] updateArgs = new Object[2];
                            updateArgs[0] = 2;
                            File file10 = task.getFile();
                            updateArgs[1] = file10 != null ? file10.getPath() : null;
                            MediaUtils.execSql("update file_info set download_type=? where file_path=?", updateArgs);
                        }
                        // pathArgs is reused, so every lookup here targets the same path. Only a
                        // row with total_length 0 and an empty download_from gets callback.from;
                        // rows that already have a length or a source keep their values.
                        if (MediaUtils.existsRow("select id from file_info where file_path = ? and total_length = 0 and download_from = '' ", pathArgs)) {
                            if (MediaUtils.debug) {
                                Thread.currentThread().getName();
                            }
                            // A missing row is inserted with download_from included. Otherwise
                            // only download_from is overwritten on the existing row, and
                            // download_type stays as set above.
                            if (!MediaUtils.existsRow("select id from file_info where file_path = ?", pathArgs)) {
                                Object[] insertFromArgs = new Object[4];
                                File file12 = task.getFile();
                                insertFromArgs[0] = file12 != null ? file12.getPath() : null;
                                insertFromArgs[1] = task.getUrl();
                                insertFromArgs[2] = 2;
                                insertFromArgs[3] = callback.from;
                                MediaUtils.execSql("insert into file_info(file_path,download_url,download_type,download_from) values(?,?,?,?)", insertFromArgs);
                                if (MediaUtils.debug) {
                                    Thread.currentThread().getName();
                                }
                            } else {
                                String[] updateFromArgs = new String[2];
                                updateFromArgs[0] = callback.from;
                                File file13 = task.getFile();
                                updateFromArgs[1] = file13 != null ? file13.getPath() : null;
                                MediaUtils.execSql("update file_info set download_from=? where file_path=?", updateFromArgs);
                                if (MediaUtils.debug) {
                                    Thread.currentThread().getName();
                                }
                            }
                        }
                    }
                    VideoDownApplication videoDownApplication2 = callback.application;
                    if (videoDownApplication2 != null) {
                        Toast.makeText(videoDownApplication2, R.string.str_download_fail, Toast.LENGTH_SHORT).show();
                    }
                    // Unlike success, no generic event is logged first and mode is never read. A
                    // null type logs nothing, and each source logs its own failure event, plus a
                    // URL failure event for URL_FB, URL_INS and URL_TWITTER.
                    VideoPhotoDataFromEnum videoPhotoDataFromEnum2 = callback.type;
                    if (videoPhotoDataFromEnum2 != null) {
                        switch (videoPhotoDataFromEnum2) {
                            case URL_FB:
                                AnalyticsTracker.getInstance(callback.application).track("DOWNLOAD_FAIL_FB", "FB下载失败");
                                AnalyticsTracker.getInstance(callback.application).track("URL_DOWNLOAD_FAIL_FB", "FB_URL链接下载失败");
                                break;
                            case IGTV:
                                AnalyticsTracker.getInstance(callback.application).track("DOWNLOAD_FAIL_INS", "INS下载失败");
                                break;
                            case FEED:
                                AnalyticsTracker.getInstance(callback.application).track("DOWNLOAD_FAIL_INS", "INS下载失败");
                                break;
                            case IMAGE:
                                AnalyticsTracker.getInstance(callback.application).track("DOWNLOAD_FAIL_INS", "INS下载失败");
                                break;
                            case STORY:
                                AnalyticsTracker.getInstance(callback.application).track("DOWNLOAD_FAIL_INS", "INS下载失败");
                                break;
                            case URL_INS:
                                AnalyticsTracker.getInstance(callback.application).track("DOWNLOAD_FAIL_INS", "INS下载失败");
                                AnalyticsTracker.getInstance(callback.application).track("URL_DOWNLOAD_FAIL_INS", "INS_URL链接下载失败");
                                break;
                            case SAVE:
                                AnalyticsTracker.getInstance(callback.application).track("DOWNLOAD_FAIL_INS", "INS下载失败");
                                break;
                            case LABEL:
                                AnalyticsTracker.getInstance(callback.application).track("DOWNLOAD_FAIL_INS", "INS下载失败");
                                break;
                            case DEFAULT:
                                AnalyticsTracker.getInstance(callback.application).track("DOWNLOAD_FAIL_INS", "INS下载失败");
                                break;
                            case URL_TWITTER:
                                AnalyticsTracker.getInstance(callback.application).track("DOWNLOAD_FAIL_TWITTER", "TWITTER下载失败");
                                AnalyticsTracker.getInstance(callback.application).track("URL_DOWNLOAD_FAIL_TWITTER", "TWITTER_URL链接下载失败");
                                break;
                            case URL_TIKTOK:
                                AnalyticsTracker.getInstance(callback.application).track("DOWNLOAD_FAIL_TIKTOK", "Tikotok下载失败");
                                break;
                            case FB:
                                AnalyticsTracker.getInstance(callback.application).track("DOWNLOAD_FAIL_FB", "FB下载失败");
                                break;
                        }
                    }
                    // Built even when the task has no file, in which case filePath is null.
                    // setRealCause stores the exception, which may be null, next to the EndCause.
                    TaskEntity taskEntity2 = new TaskEntity();
                    taskEntity2.setTask(task);
                    File file14 = task.getFile();
                    taskEntity2.setFilePath(file14 != null ? file14.getPath() : null);
                    taskEntity2.setDownloadUrl(task.getUrl());
                    taskEntity2.setDownloadType(2);
                    taskEntity2.setCause(cause);
                    taskEntity2.setRealCause(exception);
                    String lengthMessage = "=== 0514 == error: 总长度 " + taskEntity2.getTotalLength();
                    if (MediaUtils.debug && lengthMessage != null) {
                        Thread.currentThread().getName();
                    }
                    TaskLiveData liveData2 = TaskLiveData.INSTANCE;
                    // Published last, after the toast and the analytics events, so observers
                    // receive the failed entity once all other work for this task is done.
                    TaskLiveData.liveData.setValue(taskEntity2);
                    return;
                }
                // A cancelled task is neither written to file_info nor removed from the manager
                // list. Every path through this branch returns without a toast or an event.
                case CANCELED: {
                    StringBuilder builder = new StringBuilder("任务暂停 ");
                    builder.append(task.getId());
                    String pausedMessage = builder.toString();
                    if (MediaUtils.debug) {
                        if (pausedMessage != null) {
                            Thread.currentThread().getName();
                            return;
                        }
                        return;
                    }
                    return;
                }
                default:
                    return;
            }
        }
    }

    /**
     * Has no methods of its own; taskEnd still needs the stored instance to be a DownloadCallback.
     */
    public interface Listener {
    }

    /**
     * Per-task chunk state: one lock plus one SpeedCalculator per block of the download.
     */
    public static final class SegmentState extends TaskDispatcher.ChunkState {
        /**
         * Created in bind and used as the monitor that taskEnd synchronizes on; it stays null
         * until bind runs.
         */
        public SpeedCalculator lock;
        /**
         * Keyed by block index, from 0 to blockCount minus 1, with one new SpeedCalculator each. A
         * second bind replaces both fields with fresh objects.
         */
        public SparseArray<SpeedCalculator> blocks;

        public SegmentState(int i) {
            super(i);
        }

        @Override
        public final void bind(@NonNull BreakpointInfo info) {
            // After the base bind, both fields are rebuilt. A BreakpointInfo with 3 blocks leaves
            // blocks holding keys 0, 1 and 2.
            super.bind(info);
            this.lock = new SpeedCalculator();
            this.blocks = new SparseArray<>();
            int blockCount = info.getBlockCount();
            // one entry per block of the download
            for (int i = 0; i < blockCount; i++) {
                this.blocks.put(i, new SpeedCalculator());
            }
        }
    }
}
