/*
 * Carries the details of a video handed to a floating player: id, type, path, current position,
 * name, album and a download flag. It passes between components as a Parcelable. String fields
 * start empty rather than null, and canDownload starts true.
 */
package tv.danmaku.ijk.media.player.bean;

import android.os.Parcel;
import android.os.Parcelable;

public final class FloatingVideoData implements Parcelable {
    private String album = "";
    private boolean canDownload = true;
    private int curPos;
    private String name = "";
    private String type = "";
    private String videoId = "";
    private String videoPath = "";

    public static final CREATOR CREATOR = new CREATOR();

    public int describeContents() {
        return 0;
    }

    public FloatingVideoData() {
    }

    public final String getAlbum() {
        return this.album;
    }

    public final boolean getCanDownload() {
        return this.canDownload;
    }

    public final int getCurPos() {
        return this.curPos;
    }

    public final String getName() {
        return this.name;
    }

    public final String getType() {
        return this.type;
    }

    public final String getVideoId() {
        return this.videoId;
    }

    public final String getVideoPath() {
        return this.videoPath;
    }

    public final void setAlbum(String str) {
        this.album = str;
    }

    public final void setCanDownload(boolean z) {
        this.canDownload = z;
    }

    public final void setCurPos(int i) {
        this.curPos = i;
    }

    public final void setName(String str) {
        this.name = str;
    }

    public final void setType(String str) {
        this.type = str;
    }

    public final void setVideoId(String str) {
        this.videoId = str;
    }

    public final void setVideoPath(String str) {
        this.videoPath = str;
    }

    public static final class CREATOR implements Parcelable.Creator<FloatingVideoData> {
        private CREATOR() {
        }

        public FloatingVideoData createFromParcel(Parcel parcel) {
            return new FloatingVideoData(parcel);
        }

        public FloatingVideoData[] newArray(int i) {
            return new FloatingVideoData[i];
        }
    };

    public FloatingVideoData(Parcel parcel) {
        this();
        // The fields are read in the same order writeToParcel writes them: videoId, type,
        // videoPath, curPos, name, album, canDownload. Changing one side alone would misread every
        // later field. String.valueOf turns a null read from the parcel into the four-character
        // text "null", not into null or an empty string.
        this.videoId = String.valueOf(parcel.readString());
        this.type = String.valueOf(parcel.readString());
        this.videoPath = String.valueOf(parcel.readString());
        this.curPos = parcel.readInt();
        this.name = String.valueOf(parcel.readString());
        this.album = String.valueOf(parcel.readString());
        // canDownload travels as an int, and only 1 restores true; for example, 0 or 2 both give
        // false.
        this.canDownload = parcel.readInt() == 1;
    }

    /**
     * The write order here is the parcel format the Parcel constructor depends on.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.videoId);
        parcel.writeString(this.type);
        parcel.writeString(this.videoPath);
        parcel.writeInt(this.curPos);
        parcel.writeString(this.name);
        parcel.writeString(this.album);
        parcel.writeInt(this.canDownload ? 1 : 0);
    }
}
