package com.facebook.appevents;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's app events (see FacebookSdk): it keeps whether the app is
 * active, and sends nothing.
 */
public class AppEventsLogger {

    private static boolean active;

    public static void activateApp(Context context) {
        active = true;
    }

    public static void deactivateApp(Context context) {
        active = false;
    }
}
