package com.lanlelor.android.raw;

/**
 * The "type" of a push message: a custom notification page, an article or a link.
 */
public enum MpPushType {
    Notification("1"), Article("2"), Link("3");

    private final String value;

    MpPushType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
