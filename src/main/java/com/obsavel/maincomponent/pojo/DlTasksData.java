/*
 * Mutable record for one download entry: a video flag, eight text fields (among them a caption, an
 * author, several links and a cookie) and an int named taskSurplusTotal. Every string setter fails
 * fast on null before it assigns, so these getters never return null and callers need no null
 * check. The class does no other validation: empty strings, any URL text and any int are stored as
 * given.
 */
package com.obsavel.maincomponent.pojo;

import kotlin.jvm.internal.Intrinsics;

/**
 * 下载数据
 */
public final class DlTasksData {
    /**
     * Strings start empty rather than null. Each setter runs Intrinsics.checkNotNullParameter
     * before storing. isVideo starts false.
     */
    private boolean isVideo;
    private String labString = "";
    private String caption = "";
    private String author = "";
    private String thumbUrl = "";
    /**
     * Starts empty; unlike the postUrl in DownloadReportRequestParam, it can never be null.
     */
    private String postUrl = "";
    private String headThumbText = "";
    private String headUrl = "";
    private String cookie = "";
    /**
     * Unchecked int that starts at 0; zero, negatives and any other value are stored as given.
     */
    private int taskSurplusTotal;

    public final boolean isVideo() {
        return this.isVideo;
    }

    public final void setVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public final String getLabString() {
        return this.labString;
    }

    public final void setLabString(String labString) {
        // If labString is null the check throws and the field keeps its old value; the same holds
        // for each string setter below.
        Intrinsics.checkNotNullParameter(labString, "<set-?>");
        this.labString = labString;
    }

    public final String getCaption() {
        return this.caption;
    }

    public final void setCaption(String caption) {
        Intrinsics.checkNotNullParameter(caption, "<set-?>");
        this.caption = caption;
    }

    public final String getAuthor() {
        return this.author;
    }

    public final void setAuthor(String author) {
        Intrinsics.checkNotNullParameter(author, "<set-?>");
        this.author = author;
    }

    public final String getThumbUrl() {
        return this.thumbUrl;
    }

    public final void setThumbUrl(String thumbUrl) {
        Intrinsics.checkNotNullParameter(thumbUrl, "<set-?>");
        this.thumbUrl = thumbUrl;
    }

    public final String getPostUrl() {
        return this.postUrl;
    }

    public final void setPostUrl(String postUrl) {
        Intrinsics.checkNotNullParameter(postUrl, "<set-?>");
        this.postUrl = postUrl;
    }

    public final String getHeadThumbText() {
        return this.headThumbText;
    }

    public final void setHeadThumbText(String headThumbText) {
        Intrinsics.checkNotNullParameter(headThumbText, "<set-?>");
        this.headThumbText = headThumbText;
    }

    public final String getHeadUrl() {
        return this.headUrl;
    }

    public final void setHeadUrl(String headUrl) {
        Intrinsics.checkNotNullParameter(headUrl, "<set-?>");
        this.headUrl = headUrl;
    }

    public final String getCookie() {
        return this.cookie;
    }

    public final void setCookie(String cookie) {
        Intrinsics.checkNotNullParameter(cookie, "<set-?>");
        // The cookie is kept as plain text, with no trimming or encoding, and getCookie returns it
        // unchanged.
        this.cookie = cookie;
    }

    public final int getTaskSurplusTotal() {
        return this.taskSurplusTotal;
    }

    public final void setTaskSurplusTotal(int taskSurplusTotal) {
        this.taskSurplusTotal = taskSurplusTotal;
    }
}
