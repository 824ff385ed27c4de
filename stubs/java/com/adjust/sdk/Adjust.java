package com.adjust.sdk;

import android.util.Log;

/**
 * Stand-in for the Adjust attribution SDK, which can't be had here: it logs the events it is
 * given instead of sending them.
 */
public class Adjust {

    public static void onCreate(AdjustConfig adjustConfig) {
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    public static void trackEvent(AdjustEvent event) {
        Log.v("Adjust", "event " + event.eventToken + (event.currency == null ? "" : " revenue " + event.revenue + " " + event.currency));
    }
}
