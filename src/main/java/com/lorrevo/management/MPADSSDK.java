/*
 * Starts the Google Mobile Ads SDK for the app with the given AdMob app key.
 */
package com.lorrevo.management;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

public class MPADSSDK {

    public static void initializeAdmob(Context context, String appKey) {
        MobileAds.initialize(context, appKey);
    }
}
