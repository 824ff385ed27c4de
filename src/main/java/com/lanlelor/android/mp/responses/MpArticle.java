/*
 * An article row as parsed from the server. It is Parcelable so SearchFragment can pass the list
 * to ArticleDetailsActivity in an Intent. The constructor reads the fields back in exactly the
 * order writeToParcel writes them.
 */
package com.lanlelor.android.mp.responses;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MpArticle implements Parcelable {
    public String ContentItemId;
    public String Title;
    public String Body;
    public String MPURL;
    public String URL;
    public String RSSGuid;
    public String Thumbnail;
    /**
     * Holds an MpCategoryType value; ARTICLE_ADVERTISEMENT marks an ad row, which the search
     * listing skips on tap.
     */
    public int categoryId;
    public ArrayList<FileDetails> FileCollection;

    public MpArticle() {
    }

    protected MpArticle(Parcel in) {
        ContentItemId = in.readString();
        Title = in.readString();
        Body = in.readString();
        MPURL = in.readString();
        URL = in.readString();
        RSSGuid = in.readString();
        Thumbnail = in.readString();
        categoryId = in.readInt();
        // Reads the files back with FileDetails.CREATOR; a null list written by writeTypedList
        // comes back as null.
        FileCollection = in.createTypedArrayList(FileDetails.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ContentItemId);
        dest.writeString(Title);
        dest.writeString(Body);
        dest.writeString(MPURL);
        dest.writeString(URL);
        dest.writeString(RSSGuid);
        dest.writeString(Thumbnail);
        dest.writeInt(categoryId);
        dest.writeTypedList(FileCollection);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MpArticle> CREATOR = new Creator<MpArticle>() {
        @Override
        public MpArticle createFromParcel(Parcel in) {
            return new MpArticle(in);
        }

        @Override
        public MpArticle[] newArray(int size) {
            return new MpArticle[size];
        }
    };
}
