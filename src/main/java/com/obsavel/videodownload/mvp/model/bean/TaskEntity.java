/*
 * Extends DownloadEntity with the live state of one download: the okdownload DownloadTask, its end
 * cause and underlying exception, speed text, progress, video data, poster item, caption and
 * label. The full constructor requires a non-null task and file path and stores path, type,
 * offsets and source through the inherited setters. A second constructor takes a bitmask that
 * replaces selected arguments with defaults before delegating to the full one. The no-arg
 * constructor leaves task null.
 */
package com.obsavel.videodownload.mvp.model.bean;

import kotlin.jvm.internal.Intrinsics;

import com.liulishuo.okdownload.core.cause.EndCause;

import kotlin.jvm.internal.DefaultConstructorMarker;

import app.download2.DownloadEntity;
import app.download2.ListItem;

import tv.danmaku.ijk.media.player.bean.VideoFileData;

import com.liulishuo.okdownload.DownloadTask;

public final class TaskEntity extends DownloadEntity {
    private EndCause cause;
    private String postCaption = "";
    private String postLabel = "";
    private ListItem posterData;
    /**
     * Boxed and nullable, so unboxing without a null check throws NullPointerException.
     */
    private Integer progress;
    private Exception realCause;
    private String speed;
    private DownloadTask task;
    private VideoFileData videoFileData;

    /**
     * Leaves task, cause, speed and progress null, and caption and label empty.
     */
    public TaskEntity() {
    }

    public final EndCause getCause() {
        return this.cause;
    }

    public final String getPostCaption() {
        return this.postCaption;
    }

    public final String getPostLabel() {
        return this.postLabel;
    }

    public final ListItem getPosterData() {
        return this.posterData;
    }

    public final Integer getProgress() {
        return this.progress;
    }

    public final Exception getRealCause() {
        return this.realCause;
    }

    public final String getSpeed() {
        return this.speed;
    }

    public final DownloadTask getTask() {
        return this.task;
    }

    public final VideoFileData getVideoFileData() {
        return this.videoFileData;
    }

    public final void setCause(EndCause cause) {
        this.cause = cause;
    }

    public final void setPostCaption(String postCaption) {
        // Rejects null with an exception, so postCaption is never null through this setter;
        // postLabel follows the same rule.
        Intrinsics.checkNotNullParameter(postCaption, "<set-?>");
        this.postCaption = postCaption;
    }

    public final void setPostLabel(String postLabel) {
        Intrinsics.checkNotNullParameter(postLabel, "<set-?>");
        this.postLabel = postLabel;
    }

    public final void setPosterData(ListItem posterData) {
        this.posterData = posterData;
    }

    public final void setProgress(Integer progress) {
        this.progress = progress;
    }

    public final void setRealCause(Exception realCause) {
        this.realCause = realCause;
    }

    public final void setSpeed(String speed) {
        this.speed = speed;
    }

    public final void setTask(DownloadTask task) {
        this.task = task;
    }

    public final void setVideoFileData(VideoFileData videoFileData) {
        this.videoFileData = videoFileData;
    }

    // Each set bit in defaultMask selects the default value for that argument
    public TaskEntity(DownloadTask task, EndCause cause, Exception realCause, String filePath, int downloadType, long currentOffset, long totalLength, String speed, String downloadFrom, Integer progress, VideoFileData videoFileData, ListItem posterData, int defaultMask, DefaultConstructorMarker marker) {
        // Example: mask 6 sets bits 2 and 4, so cause and realCause become null whatever was
        // passed. Bits 1 and 16 are never tested, so task and downloadType are always used as
        // given. The filePath default of "" passes the non-null check.
        this(task, (defaultMask & 2) != 0 ? null : cause, (defaultMask & 4) != 0 ? null : realCause, (defaultMask & 8) != 0 ? "" : filePath, downloadType, (defaultMask & 32) != 0 ? 0L : currentOffset, (defaultMask & 64) != 0 ? 0L : totalLength, (defaultMask & 128) != 0 ? null : speed, (defaultMask & 256) != 0 ? null : downloadFrom, (defaultMask & 512) != 0 ? null : progress, (defaultMask & 1024) != 0 ? null : videoFileData, (defaultMask & 2048) != 0 ? null : posterData);
    }

    public TaskEntity(DownloadTask task, EndCause cause, Exception realCause, String filePath, int downloadType, long currentOffset, long totalLength, String speed, String downloadFrom, Integer progress, VideoFileData videoFileData, ListItem posterData) {
        // task and filePath must be non-null; every other reference argument may be null.
        Intrinsics.checkNotNullParameter(task, "task");
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        this.task = task;
        this.cause = cause;
        this.realCause = realCause;
        // Path, type, offsets and source are stored in DownloadEntity through its setters, not in
        // this class.
        setFilePath(filePath);
        setDownloadType(downloadType);
        setCurrentOffset(currentOffset);
        setTotalLength(totalLength);
        this.speed = speed;
        setDownloadFrom(downloadFrom);
        this.progress = progress;
        this.videoFileData = videoFileData;
        this.posterData = posterData;
    }
}
