package app.manager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.download.DownloadTaskListener;
import app.download.TaskDispatcher;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;
import com.obsavel.maincomponent.app.VideoDownApplication;
import com.obsavel.videodownload.mvp.model.bean.TaskEntity;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import tv.danmaku.ijk.media.player.bean.VideoFileData;
import tv.danmaku.ijk.media.player.utils.VideoPhotoDataFromEnum;

/**
 * The app's download listener: the start writes the file_info row (TaskDispatcher), progress and
 * the end go to TaskLiveData, the end also to the database, the media store and analytics
 * (DownloadTaskListener).
 */
public class DownloadCallback extends DownloadListener4WithSpeed implements TaskDispatcher.Listener, DownloadTaskListener.Listener {
    public VideoDownApplication application = VideoDownApplication.instanceLock.getInstance();
    /** where the download was started from; null for a retry whose source is unknown */
    public VideoPhotoDataFromEnum type;
    /** 1 video only, 2 cover only, 3 cover and video (Instagram dialog) */
    public Integer mode;
    /** the download_from string saved for type */
    public String from;

    public DownloadCallback() {
    }

    public DownloadCallback(VideoPhotoDataFromEnum type, Integer mode) {
        this.type = type;
        this.mode = mode;
        // known before the start too, so a download that fails at once keeps its source
        this.from = "video_photo_data_from_enum_" + type.name().toLowerCase(Locale.ROOT);
    }

    @Override
    public void taskStart(@NonNull DownloadTask task) {
    }

    @Override
    public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {
    }

    @Override
    public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {
    }

    @Override
    public void infoReady(@NonNull DownloadTask task, @NonNull BreakpointInfo info, boolean fromBreakpoint, @NonNull Listener4SpeedAssistExtend.Listener4SpeedModel model) {
        TaskDispatcher<TaskDispatcher.ChunkState> dispatcher = new TaskDispatcher<>(TaskDispatcher.ChunkState::new);
        dispatcher.listener = this;
        dispatcher.startDownload(task, info);
    }

    @Override
    public void progressBlock(@NonNull DownloadTask task, int blockIndex, long currentBlockOffset, @NonNull SpeedCalculator blockSpeed) {
    }

    @Override
    public void progress(@NonNull DownloadTask task, long currentOffset, @NonNull SpeedCalculator taskSpeed) {
        TaskEntity entity = new TaskEntity();
        entity.setTask(task);
        File file = task.getFile();
        entity.setFilePath(file != null ? file.getPath() : null);
        entity.setDownloadUrl(task.getUrl());
        entity.setDownloadType(0);
        entity.setCurrentOffset(currentOffset);
        BreakpointInfo info = task.getInfo();
        entity.setTotalLength(info != null ? info.getTotalLength() : 0L);
        entity.setSpeed(taskSpeed.speed());
        TaskLiveData.liveData.setValue(entity);
    }

    @Override
    public void blockEnd(@NonNull DownloadTask task, int blockIndex, BlockInfo info, @NonNull SpeedCalculator blockSpeed) {
    }

    /** a completed task's file as the media store keeps it (the download folder's copy is gone); main thread */
    public void fileSaved(@NonNull DownloadTask task, @NonNull VideoFileData data) {
    }

    @Override
    public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull SpeedCalculator taskSpeed) {
        DownloadTaskListener listener = new DownloadTaskListener();
        listener.listener = this;
        listener.taskEnd(task, cause, realCause, (TaskDispatcher.ChunkState) listener.create(task.getId()));
    }
}
