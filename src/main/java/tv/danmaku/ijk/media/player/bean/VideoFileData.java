/*
 * Describes one video file for listing, playback and download. It records where the file lives
 * (path, uri, downloadUrl), its metadata and selection state, and an item type for
 * BaseQuickAdapter multi-item lists. Two instances count as the same file when downloadUrl, path
 * and the uri's string all match. hashCode sums the hashes of whichever of those keys are set. The
 * whole object, including the Uri, travels as a Parcelable.
 */
package tv.danmaku.ijk.media.player.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class VideoFileData implements Parcelable, MultiItemEntity {

    public boolean canDownload;
    public String album = "";
    public String date;
    public String name = "";
    public String path;
    public String type = "";
    public long size;
    public long duration;
    public String videoId;
    public String videoImageUrl;
    public int downloadType;
    public boolean isChecked;
    public long lastModified;
    public String downloadUrl;
    public Uri uri;
    /**
     * getItemType returns this value so a multi-type adapter can pick a row layout; it is 0 unless
     * setItemType changes it.
     */
    private int itemType;

    public long width;
    public long height;
    public String firstLetter;

    /**
     * Only these five fields are assigned here. Every other field keeps its initializer or the
     * Java default (null, 0 or false).
     */
    public VideoFileData() {
        canDownload = true;
        itemType = 0;
        width = 0;
        height = 0;
        firstLetter = "";
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null)
            return false;

        if (!(obj instanceof VideoFileData))
            return false;

        VideoFileData target = (VideoFileData) obj;

        // The uri is compared by its string form, so two Uri objects with the same text count as
        // equal. TextUtils.equals treats two nulls as equal, so two objects with all three keys
        // null are equal.
        return TextUtils.equals(downloadUrl, target.downloadUrl)
                && TextUtils.equals(path, target.path)
                && TextUtils.equals(uri != null ? uri.toString() : null,
                        target.uri != null ? target.uri.toString() : null);
    }

    @Override
    public int hashCode() {
        // Adds the hash of each non-empty key; for example, a file with only a path set hashes to
        // path.hashCode(). The int sum may overflow and wrap silently.
        int hashCode = 0;
        if (!TextUtils.isEmpty(path)) {
            hashCode += path.hashCode();
        }
        if (!TextUtils.isEmpty(downloadUrl)) {
            hashCode += downloadUrl.hashCode();
        }
        if (uri != null) {
            hashCode += uri.hashCode();
        }
        return hashCode;
    }

    /**
     * Prefers the uri's string when present and otherwise falls back to path, which may itself be
     * null.
     */
    public String getFilePathSaveInDb() {
        return uri != null ? uri.toString() : path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order and types here form the parcel format, and the Parcel constructor must
        // read the same fields in the same sequence.
        dest.writeString(this.album);
        dest.writeString(this.date);
        dest.writeString(this.name);
        dest.writeString(this.videoImageUrl);
        dest.writeString(this.path);
        dest.writeString(this.type);
        dest.writeLong(this.size);
        dest.writeLong(this.duration);
        dest.writeString(this.videoId);
        dest.writeInt(this.downloadType);
        dest.writeInt(this.isChecked ? 1 : 0);
        dest.writeLong(this.lastModified);
        dest.writeString(this.downloadUrl);
        // writeParcelable records the class name before the data. A null uri writes only a null
        // marker and reads back as null.
        dest.writeParcelable(this.uri, flags);
        dest.writeInt(this.itemType);
        dest.writeLong(this.width);
        dest.writeLong(this.height);
        dest.writeInt(this.canDownload ? 1 : 0);
        dest.writeString(this.firstLetter);
    }

    public VideoFileData(Parcel in) {
        this.album = in.readString();
        this.date = in.readString();
        this.name = in.readString();
        this.videoImageUrl = in.readString();
        this.path = in.readString();
        this.type = in.readString();
        this.size = in.readLong();
        this.duration = in.readLong();
        this.videoId = in.readString();
        this.downloadType = in.readInt();
        // Booleans travel as ints, and only 1 reads back as true.
        this.isChecked = in.readInt() == 1;
        this.lastModified = in.readLong();
        this.downloadUrl = in.readString();
        // Uri's class loader is passed so the stored Uri subclass can be resolved when
        // unparcelling.
        this.uri = in.readParcelable(Uri.class.getClassLoader());
        this.itemType = in.readInt();
        this.width = in.readLong();
        this.height = in.readLong();
        this.canDownload = in.readInt() == 1;
        this.firstLetter = in.readString();
    }

    @Override
    public String toString() {
        return "VideoFileData{" +
                "album='" + album + '\'' +
                ", date='" + date + '\'' +
                ", name='" + name + '\'' +
                ", videoImageUrl='" + videoImageUrl + '\'' +
                ", path='" + path + '\'' +
                ", type='" + type + '\'' +
                ", size=" + size +
                ", duration=" + duration +
                ", videoId='" + videoId + '\'' +
                ", downloadType=" + downloadType +
                ", isChecked=" + isChecked +
                ", lastModified=" + lastModified +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", uri=" + uri +
                ", itemType=" + itemType +
                ", width=" + width +
                ", height=" + height +
                ", firstLetter=" + firstLetter +
                '}';
    }

    public static final Creator<VideoFileData> CREATOR = new Creator<VideoFileData>() {
        @Override
        public VideoFileData createFromParcel(Parcel in) {
            return new VideoFileData(in);
        }

        @Override
        public VideoFileData[] newArray(int size) {
            return new VideoFileData[size];
        }
    };

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return this.itemType;
    }
}
