/*
 * Shared slide duration plus two screen measures: the default display's height in pixels and the
 * density factor, such as 2.0 where one dp is two pixels.
 */
package com.synonix.pulldownpullup;

import android.app.Activity;
import android.util.DisplayMetrics;

public class Utility {

    /** Duration in ms of the page slides. */
    public static int timeForAnimation = 300;

    public static int GetWindowHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    public static float getDensity(Activity activity) {
        return activity.getResources().getDisplayMetrics().density;
    }
}
