/*
 * Holds three strings about a media file and copies them through a Parcel, which is how they
 * travel inside MpArticle's FileCollection. The Parcel constructor must read IconURL, FilePath and
 * AltFilePath in the order writeToParcel writes them.
 */
package com.lanlelor.android.mp.responses;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A media file of an article: its icon, its path and an alternate path.
 */
public class FileDetails implements Parcelable {
    public String IconURL;
    public String FilePath;
    public String AltFilePath;

    public FileDetails() {
    }

    protected FileDetails(Parcel in) {
        IconURL = in.readString();
        FilePath = in.readString();
        AltFilePath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(IconURL);
        dest.writeString(FilePath);
        dest.writeString(AltFilePath);
    }

    @Override
    public int describeContents() {
        // No file descriptors among the fields, so no content flags.
        return 0;
    }

    public static final Creator<FileDetails> CREATOR = new Creator<FileDetails>() {
        @Override
        public FileDetails createFromParcel(Parcel in) {
            return new FileDetails(in);
        }

        @Override
        public FileDetails[] newArray(int size) {
            return new FileDetails[size];
        }
    };
}
