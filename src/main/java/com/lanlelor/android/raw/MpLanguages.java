/*
 * Gives each language the fixed int that it is stored and compared as.
 */
package com.lanlelor.android.raw;

/**
 * The server's language ids.
 */
public enum MpLanguages {
    Arabic(1), English(2), French(3), Turkish(4), Persian(5), Chinese(6);

    private final int value;

    MpLanguages(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
