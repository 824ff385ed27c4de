// Stand-in for Google Mobile Ads' MobileAds (not served here): it keeps the app id and the muted
// setting.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    static String appId;
    static boolean appMuted;

    public static void initialize(Context context, String applicationCode) {
        appId = applicationCode;
    }

    public static void setAppMuted(boolean muted) {
        appMuted = muted;
    }
}
