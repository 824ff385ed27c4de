// Stand-in for the AdFalcon SDK's ADFAdSize (not served here); sizes in dp.
package com.noqoush.adfalcon.android.sdk.constant;

public enum ADFAdSize {
    AD_UNIT_320x50(320, 50), AD_UNIT_728x90(728, 90), AD_UNIT_300x250(300, 250);

    public final int width, height;

    ADFAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
