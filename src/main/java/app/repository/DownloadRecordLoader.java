/*
 * Loads the finished downloads for display: it reads every file_info row with download_type 1 and
 * turns each into a TaskEntity backed by the media file found at its path. When a row links to a
 * post or a poster, it adds that post's caption and label from post_info and the poster data. Rows
 * whose path no longer resolves to a video file are deleted from file_info, and the result is
 * sorted newest file first. The work runs in invokeSuspend, reached through create and invoke or
 * directly through getData; the only state is the Context used for media lookups.
 */
package app.repository;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.database.Cursor;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.download2.DownloadDbHelper;
import app.download2.DownloadEntity;
import app.media.MediaUtils;
import app.media2.MediaUriHelper;

import com.obsavel.videodownload.mvp.model.bean.TaskEntity;

import kotlin.jvm.functions.Function2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import kotlinx.coroutines.CoroutineScope;

import tv.danmaku.ijk.media.player.bean.VideoFileData;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.obsavel.videodownload.mvvm.model.DownloadRecordRepository$getData$2", f = "DownloadRecordRepository.kt", l = {}, m = "invokeSuspend")
public final class DownloadRecordLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    // Context used to resolve each stored path to a media file; create copies it into every new
    // instance.
    public final Context context;

    @Override
    public final Object invokeSuspend(Object result) {
        MediaUtils.throwOnFailure(result);
        String[] selectionArgs = {"1"};
        ArrayList arrayList = new ArrayList();
        // A failure while reading stops the loop but keeps the rows already collected, so the
        // later steps work on a partial list rather than on nothing.
        try {
            Cursor rawQuery = DownloadDbHelper.getInstance().getReadableDatabase().rawQuery("select * from file_info where download_type=?", selectionArgs);
            while (rawQuery.moveToNext()) {
                String filePath = rawQuery.getString(rawQuery.getColumnIndexOrThrow("file_path"));
                String downloadUrl = rawQuery.getString(rawQuery.getColumnIndexOrThrow("download_url"));
                int downloadType = rawQuery.getInt(rawQuery.getColumnIndexOrThrow("download_type"));
                Long totalLength = rawQuery.getLong(rawQuery.getColumnIndexOrThrow("total_length"));
                int postId = rawQuery.getInt(rawQuery.getColumnIndexOrThrow("post_id"));
                int posterId = rawQuery.getInt(rawQuery.getColumnIndexOrThrow("poster_id"));
                DownloadEntity downloadEntity = new DownloadEntity();
                downloadEntity.setDownloadType(downloadType);
                downloadEntity.setDownloadUrl(downloadUrl);
                downloadEntity.setFilePath(filePath);
                downloadEntity.setTotalLength(totalLength);
                downloadEntity.setPostId(postId);
                downloadEntity.setPosterId(posterId);
                arrayList.add(downloadEntity);
            }
            rawQuery.close();
        } catch (Exception e) {
            String message = e.getMessage();
            if (MediaUtils.debug && message != null) {
                Thread.currentThread().getName();
            }
        }
        // Rows split two ways: those whose file resolves become tasks, and the others give up
        // their paths for deletion below.
        ArrayList tasks = new ArrayList();
        ArrayList missingPaths = new ArrayList();
        Context context = this.context;
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            DownloadEntity downloadEntity = (DownloadEntity) it.next();
            TaskEntity taskEntity = new TaskEntity();
            String filePath = downloadEntity.getFilePath();
            // A null result means no video file was found for the stored path, and the row is
            // treated as stale.
            VideoFileData videoFileFromPath = MediaUriHelper.INSTANCE.getVideoFileFromPath(context, filePath, true);
            if (videoFileFromPath != null) {
                videoFileFromPath.downloadType = downloadEntity.getDownloadType();
                videoFileFromPath.downloadUrl = downloadEntity.getDownloadUrl();
                taskEntity.setVideoFileData(videoFileFromPath);
                taskEntity.setDownloadType(downloadEntity.getDownloadType());
                taskEntity.setDownloadUrl(downloadEntity.getDownloadUrl());
                taskEntity.setTotalLength(downloadEntity.getTotalLength());
                taskEntity.setPostId(downloadEntity.getPostId());
                // Post and poster links are looked up only for positive ids, so 0 or a negative id
                // means no link.
                if (downloadEntity.getPostId() > 0) {
                    String[] postArgs = {String.valueOf(downloadEntity.getPostId())};
                    String caption = null;
                    String label = null;
                    try {
                        Cursor postCursor = DownloadDbHelper.getInstance().getReadableDatabase().rawQuery("select * from post_info where id = ?", postArgs);
                        // If several post_info rows match, the last one's caption and label win; a
                        // null value leaves the task's own default untouched.
                        while (postCursor.moveToNext()) {
                            String string = postCursor.getString(postCursor.getColumnIndexOrThrow("caption"));
                            label = postCursor.getString(postCursor.getColumnIndexOrThrow("label"));
                            caption = string;
                        }
                        postCursor.close();
                    } catch (Exception e) {
                        String postMessage = e.getMessage();
                        if (MediaUtils.debug && postMessage != null) {
                            Thread.currentThread().getName();
                        }
                    }
                    if (caption != null) {
                        taskEntity.setPostCaption(caption);
                    }
                    if (label != null) {
                        taskEntity.setPostLabel(label);
                    }
                }
                if (downloadEntity.getPosterId() > 0) {
                    taskEntity.setPosterData(MediaUtils.queryStory("select * from poster_info where id = ?", new String[]{String.valueOf(downloadEntity.getPosterId())}));
                }
                tasks.add(taskEntity);
            } else {
                // A stale row with a null path throws here, which ends the whole load with that
                // exception.
                Intrinsics.checkNotNullExpressionValue(filePath, "filePath");
                missingPaths.add(filePath);
            }
        }
        // Each stale path gets its own delete statement, and a path stored in several rows loses
        // all of them at once.
        Iterator pathIterator = missingPaths.iterator();
        while (pathIterator.hasNext()) {
            MediaUtils.execSql("delete from file_info where file_path = ?", new String[]{(String) pathIterator.next()});
        }
        // newest first
        Comparator<TaskEntity> sortComparator = (first, second) -> Long.compare(second.getVideoFileData().lastModified, first.getVideoFileData().lastModified);
        // For example, with files last modified at 100 and 200, comparing the 100 file against the
        // 200 file gives Long.compare(200, 100) = 1, so the 100 file moves behind and the 200 file
        // leads.
        if (tasks.size() > 1) {
            Collections.sort(tasks, sortComparator);
        }
        return tasks;
    }

    /**
     * The body run in place, for callers already on IO.
     */
    public static List<TaskEntity> getData(Context context) {
        // Passes a null continuation and Unit.INSTANCE as the result, so the body runs to
        // completion on the calling thread and its list is returned directly.
        return (List<TaskEntity>) new DownloadRecordLoader(context, null).invokeSuspend(Unit.INSTANCE);
    }

    public DownloadRecordLoader(Context context, Continuation<? super DownloadRecordLoader> continuation) {
        // Arity 2 matches the receiver and continuation pair that invoke receives.
        super(2, (Continuation) continuation);
        this.context = context;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        // Builds a fresh instance bound to the given continuation; the value argument is ignored.
        return (Continuation<Unit>) (Continuation) new DownloadRecordLoader(this.context, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object receiver, Object continuation) {
        // Creates a fresh instance for this call and runs its body at once; the body never
        // suspends, so the task list is the return value.
        return ((DownloadRecordLoader) (Object) create((CoroutineScope) receiver, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
