/*
 * Mutable holder for one downloaded item, with only getters, setters and toString. Its path, url,
 * type, name, offset, length, source, post and poster fields line up with the file_info columns in
 * DownloadDbHelper. It also carries a File, an ad type and a selection flag that have no column in
 * that table.
 */
package app.download2;

import java.io.File;

public class DownloadEntity {
    private int downloadType;//下载类型
    private String downloadUrl;//下载路径
    /**
     * Kept apart from filePath, and neither setter updates the other, so callers must keep the two
     * consistent.
     */
    private File file;
    /**
     * Defaults to 0, and isSelected to false, for entities that never set them.
     */
    private int adType = 0;//广告类型
    private boolean isSelected = false;
    private String filePath;//本地文件路径
    private String fileName;//本地文件
    /**
     * Boxed Long, so an unknown offset or length can stay null, whereas the int ids default to 0.
     */
    private Long currentOffset;
    private Long totalLength;
    private String downloadFrom;
    private int postId;
    private int posterId;

    public int getAdType() {
        return adType;
    }

    public Long getCurrentOffset() {
        return currentOffset;
    }

    public String getDownloadFrom() {
        return downloadFrom;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public File getFile() {
        return file;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getPostId() {
        return postId;
    }

    public int getPosterId() {
        return posterId;
    }


    public Long getTotalLength() {
        return totalLength;
    }

    public boolean isSelected() {
        return isSelected;
    }


    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setCurrentOffset(Long currentOffset) {
        this.currentOffset = currentOffset;
    }

    public void setDownloadFrom(String downloadFrom) {
        this.downloadFrom = downloadFrom;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public void setPosterId(int posterId) {
        this.posterId = posterId;
    }


    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTotalLength(Long totalLength) {
        this.totalLength = totalLength;
    }

    @Override
    public String toString() {

        // Lists every field except posterId, and the file part prints through File.toString.
        String str = "DataEntity{" +
                "downloadType=" + downloadType +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", file=" + file +
                ", adType=" + adType +
                ", isSelected=" + isSelected +
                ", filePath='" + filePath + '\'' +
                ", fileName='" + fileName + '\'' +
                ", currentOffset=" + currentOffset +
                ", totalLength=" + totalLength +
                ", downloadFrom=" + downloadFrom +
                ", postId=" + postId +
                '}';
        return str;

    }
}
