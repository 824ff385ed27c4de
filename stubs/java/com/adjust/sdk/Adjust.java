package com.adjust.sdk;

import android.util.Log;

/**
 * Stand-in for the Adjust attribution SDK, which can't be had here: it keeps its configuration,
 * whether the app is in the foreground, and logs the events it is given instead of sending them.
 */
public class Adjust {

    private static AdjustConfig config;
    private static boolean resumed;

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static void onResume() {
        resumed = true;
    }

    public static void onPause() {
        resumed = false;
    }

    public static void trackEvent(AdjustEvent event) {
        if (config == null) {
            Log.w("Adjust", "event " + event.eventToken + " before onCreate is dropped");
            return;
        }
        if (config.logLevel == LogLevel.VERBOSE) {
            Log.v("Adjust", "event " + event.eventToken + (event.currency == null ? "" : " revenue " + event.revenue + " " + event.currency));
        }
    }
}
