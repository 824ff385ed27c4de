package com.lorrevo.classes;

import android.app.Activity;

import com.lorrevo.databases.AdvertisementDBHandler;
import com.lorrevo.databases.ConfigDBHandler;
import com.lorrevo.management.Utility;

/**
 * The ad sizes the stored ads are kept under, the counter key, and the database handlers every
 * manager shares.
 */
public class Constants {

    public static final int DATABASE_VERSION = 1;

    public static AdvertisementDBHandler adb;
    public static ConfigDBHandler cdb;

    public static final String RECT_AD_SIZE = "300x250";
    public static final String FULL_SCREEN_SIZE = "FullScreen";
    public static final String FULL_SCREEN_APP_OPEN_SIZE = "FullScreenAppOpen";

    public static final String INTERSTITIAL_COUNT = "interstitial_count";

    public static String getBannerAdSize(Activity activity) {
        return Utility.isTablet(activity) ? "728x90" : "320x50";
    }
}
