/*
 * Carries a push message's four strings and copies them through a Parcel so it can travel in an
 * Intent or Bundle. The constructor reads title, value, type and languageId in the same order
 * writeToParcel writes them.
 */
package com.lanlelor.android.mp.responses;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A push message: its type (MpPushType), title, value (an article id, a link or a custom push
 * id) and language id.
 */
public class MpPush implements Parcelable {
    public String title;
    public String value;
    public String type;
    public String languageId;

    public MpPush() {
    }

    protected MpPush(Parcel in) {
        title = in.readString();
        value = in.readString();
        type = in.readString();
        languageId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(value);
        dest.writeString(type);
        dest.writeString(languageId);
    }

    @Override
    public int describeContents() {
        // No file descriptors among the fields, so no content flags.
        return 0;
    }

    public static final Creator<MpPush> CREATOR = new Creator<MpPush>() {
        @Override
        public MpPush createFromParcel(Parcel in) {
            return new MpPush(in);
        }

        @Override
        public MpPush[] newArray(int size) {
            return new MpPush[size];
        }
    };
}
