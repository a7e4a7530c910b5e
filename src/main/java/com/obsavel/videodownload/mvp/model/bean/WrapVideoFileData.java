/*
 * Adds postCaption and postLabel to VideoFileData and carries them through Parcel. writeToParcel
 * writes the parent's fields first and then caption and label; the Parcel constructor reads them
 * back in the same order, and CREATOR calls that constructor. Both fields start as empty strings
 * but may become null after unparcelling.
 */
package com.obsavel.videodownload.mvp.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import tv.danmaku.ijk.media.player.bean.VideoFileData;

public class WrapVideoFileData extends VideoFileData {
    /**
     * Lets Parcel rebuild this subclass through its Parcel constructor, keeping the two extra
     * fields.
     */
    public static final Parcelable.Creator<WrapVideoFileData> CREATOR = new Parcelable.Creator<WrapVideoFileData>() {
        @Override
        public WrapVideoFileData createFromParcel(Parcel parcel) {
            return new WrapVideoFileData(parcel);
        }

        @Override
        public WrapVideoFileData[] newArray(int size) {
            return new WrapVideoFileData[size];
        }
    };
    public String postCaption;
    public String postLabel;

    public WrapVideoFileData() {
        this.postCaption = "";
        this.postLabel = "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public WrapVideoFileData(Parcel parcel) {
        super(parcel);
        this.postCaption = "";
        this.postLabel = "";
        // Read order must match writeToParcel: parent fields, then caption, then label. readString
        // returns null for a null write, replacing the "" default.
        this.postCaption = parcel.readString();
        this.postLabel = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(this.postCaption);
        parcel.writeString(this.postLabel);
    }
}
