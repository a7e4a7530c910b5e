/*
 * Describes one downloadable media item: its list of media files, caption text, author name and
 * avatar, caption nodes, cookie, type, title and label. Equality and hashCode depend only on
 * mediaBeanList, so two beans with the same media but different captions count as equal. Both
 * lists are non-null after construction and their setters reject null, while title and label turn
 * null into an empty string. toString leaves out cookie, title and label.
 */
package com.obsavel.videodownload.mvp.model.bean;

import kotlin.jvm.internal.Intrinsics;


import java.util.ArrayList;

public final class DownloadMediaBean {
    private ArrayList<String> captionNodeList;
    private String captionText;
    private String captionUserAvatarUrl;
    private String captionUserName;
    private String cookie;
    private ArrayList<WrapVideoFileData> mediaBeanList;
    /**
     * Defaults to 1; setMediaType stores any int without checking it.
     */
    private int mediaType = 1;
    private String title = "";
    private String label = "";

    public DownloadMediaBean() {
        this.mediaBeanList = new ArrayList<>();
        this.captionNodeList = new ArrayList<>();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof DownloadMediaBean)) {
            return false;
        }
        ArrayList<WrapVideoFileData> mediaList = ((DownloadMediaBean) obj).mediaBeanList;
        // areEqual tolerates null; ArrayList equality compares elements in order, so the same
        // files in another order are not equal.
        return Intrinsics.areEqual(this.mediaBeanList, mediaList);
    }

    public final ArrayList<String> getCaptionNodeList() {
        // Returns the live list, so callers that add to it change this bean.
        return this.captionNodeList;
    }

    public final String getCaptionText() {
        return this.captionText;
    }

    public final String getCaptionUserAvatarUrl() {
        return this.captionUserAvatarUrl;
    }

    public final String getCaptionUserName() {
        return this.captionUserName;
    }

    public final String getCookie() {
        return this.cookie;
    }

    public final String getLabel() {
        return this.label;
    }

    public final ArrayList<WrapVideoFileData> getMediaBeanList() {
        // Returns the live list; changing it also changes equals and hashCode.
        return this.mediaBeanList;
    }

    public final int getMediaType() {
        return this.mediaType;
    }

    public final String getTitle() {
        return this.title;
    }

    @Override
    public int hashCode() {
        // Agrees with equals; mutating the list after placing the bean in a HashSet or HashMap
        // changes its hash and makes it unfindable.
        return this.mediaBeanList.hashCode();
    }

    public final void setCaptionNodeList(ArrayList<String> captionNodeList) {
        // Rejects null with an exception, keeping the list non-null.
        Intrinsics.checkNotNullParameter(captionNodeList, "<set-?>");
        this.captionNodeList = captionNodeList;
    }

    public final void setCaptionText(String captionText) {
        this.captionText = captionText;
    }

    public final void setCaptionUserAvatarUrl(String captionUserAvatarUrl) {
        this.captionUserAvatarUrl = captionUserAvatarUrl;
    }

    public final void setCaptionUserName(String captionUserName) {
        this.captionUserName = captionUserName;
    }

    public final void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public final void setLabel(String label) {
        // Null becomes an empty string, so getLabel never returns null.
        this.label = label == null ? "" : label;
    }

    public final void setMediaBeanList(ArrayList<WrapVideoFileData> mediaBeanList) {
        Intrinsics.checkNotNullParameter(mediaBeanList, "<set-?>");
        this.mediaBeanList = mediaBeanList;
    }

    public final void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public final void setTitle(String title) {
        // Same rule as the label: getTitle never returns null.
        this.title = title == null ? "" : title;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("DownloadMediaBean(mediaType=");
        sb.append(this.mediaType);
        sb.append(", mediaBeanList=");
        sb.append(this.mediaBeanList);
        sb.append(", captionText=");
        sb.append(this.captionText);
        sb.append(", captionUserName=");
        sb.append(this.captionUserName);
        sb.append(", captionUserAvatarUrl=");
        sb.append(this.captionUserAvatarUrl);
        sb.append(", captionNodeList=");
        sb.append(this.captionNodeList);
        sb.append(')');
        return sb.toString();
    }
}
