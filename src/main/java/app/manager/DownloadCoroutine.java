/*
 * Runs as a Kotlin coroutine body after a download task has ended. The task's file goes through
 * MediaSaver, and the VideoFileData it returns fills a completed TaskEntity; if it returns null,
 * one is built from the file itself. The entity is then posted to TaskLiveData, the callback's
 * fileSaved gets the data on the main thread, and a DOWNLOAD_SUCCESS event goes out on EventBus.
 */
package app.manager;

import android.os.Handler;
import android.os.Looper;

import app.media.MediaUtils;
import app.repository.MediaSaver;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.obsavel.maincomponent.event.MyEvent;
import com.obsavel.videodownload.mvp.model.bean.TaskEntity;

import java.io.File;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import org.greenrobot.eventbus.EventBus;

import tv.danmaku.ijk.media.player.bean.VideoFileData;

/**
 * Coroutine body run on IO for a completed task: saves the file to the media store and file.db
 * (type 1), tells the listener where the file now lies, publishes the completed entity and posts
 * DOWNLOAD_SUCCESS.
 */
public final class DownloadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DownloadCallback callback;
    public final DownloadTask task;
    public final String url;
    public final EndCause cause;

    public DownloadCoroutine(DownloadCallback callback, DownloadTask task, String url, EndCause cause, Continuation<? super DownloadCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.callback = callback;
        this.task = task;
        this.url = url;
        this.cause = cause;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        MediaUtils.throwOnFailure(result);
        File file = task.getFile();
        VideoFileData videoFileData = (VideoFileData) new MediaSaver(callback.application, file.getPath(), url, null).invokeSuspend(Unit.INSTANCE);
        if (videoFileData == null) {
            // the list rows read the length from here
            videoFileData = new VideoFileData();
            // The fallback keeps the download folder's path and name and the on-disk byte length,
            // so a 5 MB file gives size 5242880.
            videoFileData.path = file.getPath();
            videoFileData.name = file.getName();
            videoFileData.size = file.length();
        }
        TaskEntity taskEntity = new TaskEntity();
        taskEntity.setTask(task);
        taskEntity.setCause(cause);
        // Type 1 is the completed state that the TaskLiveData observers act on.
        taskEntity.setDownloadType(1);
        taskEntity.setDownloadUrl(url);
        taskEntity.setFilePath(videoFileData.path);
        taskEntity.setTotalLength(videoFileData.size);
        taskEntity.setVideoFileData(videoFileData);
        // postValue rather than setValue, because this body runs off the main thread.
        TaskLiveData.liveData.postValue(taskEntity);
        VideoFileData saved = videoFileData;
        // A final copy is needed because the lambda cannot capture the reassigned variable;
        // fileSaved may run after this body has returned.
        new Handler(Looper.getMainLooper()).post(() -> callback.fileSaved(task, saved));
        EventBus.getDefault().post(new MyEvent(MyEvent.DOWNLOAD_SUCCESS, null));
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new DownloadCoroutine(callback, task, url, cause, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object receiver, Object continuation) {
        // Each call builds a fresh copy of the four captured values through create and runs it at
        // once.
        return ((DownloadCoroutine) (Object) create(receiver, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
