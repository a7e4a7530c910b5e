/*
 * Groups a list of VideoFileData under an album name and passes the whole group as a Parcelable.
 * The name is written first and the list second as a typed list. The parcel constructor reads them
 * back in that order, using VideoFileData.CREATOR to rebuild each entry.
 */
package tv.danmaku.ijk.media.player.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class VideoAlbumData implements Parcelable {

    public String albumName;
    public ArrayList<VideoFileData> videoFileDatas = new ArrayList<>();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.albumName);
        dest.writeTypedList(this.videoFileDatas);
    }

    public VideoAlbumData() {
    }

    public VideoAlbumData(Parcel in) {
        this.albumName = in.readString();
        this.videoFileDatas = in.createTypedArrayList(VideoFileData.CREATOR);
    }

    public static final Creator<VideoAlbumData> CREATOR = new Creator<VideoAlbumData>() {
        @Override
        public VideoAlbumData createFromParcel(Parcel source) {
            return new VideoAlbumData(source);
        }

        @Override
        public VideoAlbumData[] newArray(int size) {
            return new VideoAlbumData[size];
        }
    };
}
