/*
 * Holds five on/off flags for player controls (previous, next, floating, collection and subtitle),
 * all defaulting to true, and carries them between Android components as a Parcelable. Each flag
 * is written as a single byte, 1 for true and 0 for false. On reading, any nonzero byte means
 * true.
 */
package tv.danmaku.ijk.media.player.bean;

import android.os.Parcel;
import android.os.Parcelable;

public final class ControlVisibilityData implements Parcelable {

    private boolean isShowCollection = true;
    private boolean isShowFloatingIv = true;
    private boolean isShowNextIv = true;
    private boolean isShowPreviousIv = true;
    private boolean isShowSubtitle = true;

    /**
     * Android finds a Parcelable's creator through this static field by name, so it must stay
     * public, static and called CREATOR.
     */
    public static final CREATOR CREATOR = new CREATOR();

    @Override
    public int describeContents() {
        return 0;
    }

    public ControlVisibilityData() {
    }

    public boolean isShowCollection() {
        return this.isShowCollection;
    }

    public boolean isShowFloatingIv() {
        return this.isShowFloatingIv;
    }

    public boolean isShowNextIv() {
        return this.isShowNextIv;
    }

    public boolean isShowPreviousIv() {
        return this.isShowPreviousIv;
    }

    public boolean isShowSubtitle() {
        return this.isShowSubtitle;
    }

    public void setShowCollection(boolean z) {
        this.isShowCollection = z;
    }

    public void setShowFloatingIv(boolean z) {
        this.isShowFloatingIv = z;
    }

    public void setShowNextIv(boolean z) {
        this.isShowNextIv = z;
    }

    public void setShowPreviousIv(boolean z) {
        this.isShowPreviousIv = z;
    }

    public void setShowSubtitle(boolean z) {
        this.isShowSubtitle = z;
    }

    public static final class CREATOR implements Parcelable.Creator<ControlVisibilityData> {
        private CREATOR() {
        }

        public ControlVisibilityData createFromParcel(Parcel parcel) {
            return new ControlVisibilityData(parcel);
        }

        public ControlVisibilityData[] newArray(int i) {
            return new ControlVisibilityData[i];
        }
    };

    /**
     * Reads the bytes in exactly the order writeToParcel writes them: previous, next, floating,
     * collection, subtitle. Reordering either side alone would swap flags between controls. The
     * this() call applies the field defaults, but every one is overwritten here.
     */
    public ControlVisibilityData(Parcel parcel) {
        this();
        this.isShowPreviousIv = parcel.readByte() != 0;
        this.isShowNextIv = parcel.readByte() != 0;
        this.isShowFloatingIv = parcel.readByte() != 0;
        this.isShowCollection = parcel.readByte() != 0;
        this.isShowSubtitle = parcel.readByte() != 0;
    }

    /**
     * This byte order is the parcel format shared with the Parcel constructor.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeByte(this.isShowPreviousIv ? (byte) 1 : 0);
        parcel.writeByte(this.isShowNextIv ? (byte) 1 : 0);
        parcel.writeByte(this.isShowFloatingIv ? (byte) 1 : 0);
        parcel.writeByte(this.isShowCollection ? (byte) 1 : 0);
        parcel.writeByte(this.isShowSubtitle ? (byte) 1 : 0);
    }
}
