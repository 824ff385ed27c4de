package com.lanlelor.android.raw;

/**
 * Category form ids with a fixed meaning; the Settings category is not shown as a page.
 */
public enum MpCategoryId {
    Settings(-100);

    private final int value;

    MpCategoryId(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
