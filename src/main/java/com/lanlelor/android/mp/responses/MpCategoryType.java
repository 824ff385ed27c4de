package com.lanlelor.android.mp.responses;

/**
 * The type of a category (its FormTypeId) and of an article row (MpArticle.categoryId): the
 * server's content types, then the drawer entries and rows the app adds itself.
 */
public enum MpCategoryType {
    VIDEO(2), IMAGE(3), LINK(4),
    SECTION(100), SEND_FEEDBACK(101), RATE_THIS_APP(102), FOLLOW_US(103), LIKE_US(104),
    TELL_A_FRIEND_TYPE(105), ABOUT(106), MY_MORE_APPS(107), CHANGE_LANGUAGE(108),
    RESTORE_SETTINGS(109), PUSH_NOTIFICATION(110), GET_RID_OF_ADS(111), MY_REPORT_TYPE(112),
    MY_ADD_SOURCE(113), ARTICLE_ADVERTISEMENT(200);

    private final int value;

    MpCategoryType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
