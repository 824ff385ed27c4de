/*
 * Holds one category or drawer entry and copies all eight fields through a Parcel, so it can
 * travel in fragment arguments and Intents. The Parcel constructor follows writeToParcel field by
 * field, so a field added to one must be added to the other at the same place.
 */
package com.lanlelor.android.mp.responses;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A category from the server (FormId, FormName, FormTypeId, OrderNum, IconPath), or a drawer
 * entry the app builds itself (with a click position, an icon resource and the drawer toggle
 * flag).
 */
public class MpCategory implements Parcelable {
    private int FormId;
    private String FormName;
    /**
     * Kept as the string of an MpCategoryType value; the drawer parses it with Integer.parseInt,
     * so it must be a decimal int.
     */
    private String FormTypeId;
    private int OrderNum;
    private String IconPath;
    /**
     * Pager page the drawer moves to for a plain category; a negative value moves nothing.
     */
    private int clickPosition;
    private boolean disableDrawerToggle;
    /**
     * A drawable resource id; 0 means the drawer row shows no icon.
     */
    private int iconId;

    public MpCategory() {
    }

    protected MpCategory(Parcel in) {
        FormId = in.readInt();
        FormName = in.readString();
        FormTypeId = in.readString();
        OrderNum = in.readInt();
        IconPath = in.readString();
        clickPosition = in.readInt();
        // The flag travels as an int, 1 for true and 0 for false.
        disableDrawerToggle = in.readInt() == 1;
        iconId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(FormId);
        dest.writeString(FormName);
        dest.writeString(FormTypeId);
        dest.writeInt(OrderNum);
        dest.writeString(IconPath);
        dest.writeInt(clickPosition);
        dest.writeInt(disableDrawerToggle ? 1 : 0);
        dest.writeInt(iconId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MpCategory> CREATOR = new Creator<MpCategory>() {
        @Override
        public MpCategory createFromParcel(Parcel in) {
            return new MpCategory(in);
        }

        @Override
        public MpCategory[] newArray(int size) {
            return new MpCategory[size];
        }
    };

    public int getFormId() {
        return FormId;
    }

    public void setFormId(int formId) {
        FormId = formId;
    }

    public String getFormName() {
        return FormName;
    }

    public void setFormName(String formName) {
        FormName = formName;
    }

    public String getFormTypeId() {
        return FormTypeId;
    }

    public void setFormTypeId(String formTypeId) {
        FormTypeId = formTypeId;
    }

    public int getOrderNum() {
        return OrderNum;
    }

    public String getIconPath() {
        return IconPath;
    }

    public int getClickPosition() {
        return clickPosition;
    }

    public void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
    }

    public boolean isDisableDrawerToggle() {
        return disableDrawerToggle;
    }

    public void setDisableDrawerToggle(boolean disableDrawerToggle) {
        this.disableDrawerToggle = disableDrawerToggle;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }
}
