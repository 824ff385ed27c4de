/*
 * Static helpers shared by the ad providers. They read a value from the app's manifest meta-data,
 * tell large screens from others, and turn fixed dp banner and rectangle sizes into pixels using
 * display density. They also add a scheme to bare URLs, store booleans and ints in one private
 * preferences file, and compute an age in whole years from a birth date. No method keeps state;
 * each reads the Activity or Context it is given, so results follow the current configuration.
 */
package com.lorrevo.management;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import java.util.Calendar;
import java.util.Date;

public class Utility {

    /**
     * Sizes are in density-independent pixels, and the size methods multiply them by display
     * density. Large screens get 728x90 banners and other screens get 320x50; rectangles are
     * 320x250 on every screen.
     */
    private static final int TABLETBANNERWIDTH = 728;
    private static final int TABLETBANNERHEIGHT = 90;
    private static final int PHONEBANNERWIDTH = 320;
    private static final int PHONEBANNERHEIGHT = 50;
    private static final int PHONERECTWIDTH = 320;
    private static final int PHONERECTHEIGHT = 250;


    /**
     * Reads the meta-data bundle of the app's own package entry. Returns null when the bundle is
     * absent, when the key is missing, or when the lookup throws NameNotFoundException.
     */
    public static String getAppGuid(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if ( ai.metaData != null ) {
                return ai.metaData.getString("com.lanlelor.android.mpguid");
            }
        }catch (PackageManager.NameNotFoundException error) {
            // No metadata available; fall through and return null.
        }
        return null;
    }

    public static boolean isTablet( Activity activity ) {
        // Masks out the size bits of screenLayout, so only large and xlarge screens count as
        // tablets; small and normal screens return false.
        return (activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isConnectedToInternet ( Activity activity ) {
        CheckInternetConnection checker = new CheckInternetConnection(activity);
        return checker.isNetworkAvailable();
    }

    public static float getDensity( Activity activity ) {
        return activity.getResources().getDisplayMetrics().density;
    }

    /**
     * A phone at density 2.0 gives 320 * 2.0 = 640 px, and a tablet at 1.5 gives 728 * 1.5 = 1092
     * px. The int cast truncates, so 320 * 1.33 = 425.6 becomes 425.
     */
    public static int bannerWidth( Activity activity ) {
        float width;
        float density;
        if( isTablet(activity) ) {
            width = TABLETBANNERWIDTH;
            density = getDensity(activity);
        }
        else {
            width = PHONEBANNERWIDTH;
            density = getDensity(activity);
        }
        return (int) (width * density);
    }

    /**
     * Same scheme as bannerWidth: a phone at density 3.0 gives 50 * 3.0 = 150 px.
     */
    public static int bannerHeight( Activity activity ) {
        float height;
        float density;
        if( isTablet(activity) ) {
            height = TABLETBANNERHEIGHT;
            density = getDensity(activity);
        }
        else {
            height = PHONEBANNERHEIGHT;
            density = getDensity(activity);
        }
        return (int) (height * density);
    }

    public static int rectWidth( Activity activity ) {
        float density = isTablet(activity) ? getDensity(activity) : getDensity(activity);
        // The width is 320 dp on every screen class, so density 3.0 yields 960 px.
        return (int) (PHONERECTWIDTH * density);
    }

    public static int rectHeight( Activity activity ) {
        float density = isTablet(activity) ? getDensity(activity) : getDensity(activity);
        // For example, density 2.0 yields 250 * 2.0 = 500 px.
        return (int) (PHONERECTHEIGHT * density);
    }

    public static String adjustedUrl( String urlName ) {
        if (!urlName.startsWith("http://") && !urlName.startsWith("https://") && !urlName.startsWith("market://"))
            urlName = "http://" + urlName;

        return urlName;
    }

    /**
     * Gives the same pixel value as bannerHeight: 90 or 50 dp scaled by density.
     */
    public static int getSmaatoHeight( Activity activity ) {
        float height;
        float density;
        if( isTablet(activity) ) {
            height = TABLETBANNERHEIGHT;
            density = getDensity(activity);
        }
        else {
            height = PHONEBANNERHEIGHT;
            density = getDensity(activity);
        }
        return (int) (height * density);
    }

    public static void AddBooleanInfo(Context context, String key, boolean val) {
        // All four preference helpers use the same private file, so boolean and int keys share one
        // namespace. commit writes synchronously before returning.
        SharedPreferences preferences = context.getSharedPreferences("LorreVo_Preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(key, val);
        edit.commit();
    }

    public static boolean GetBooleanInfo(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences("LorreVo_Preferences", Context.MODE_PRIVATE);
        // A key that was never stored reads as false.
        return preferences.getBoolean(key, false);
    }

    public static void AddIntInfo(Context context, String key, int val) {
        SharedPreferences preferences = context.getSharedPreferences("LorreVo_Preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt(key, val);
        edit.commit();
    }

    public static int GetIntInfo(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences("LorreVo_Preferences", Context.MODE_PRIVATE);
        // A key that was never stored reads as 0.
        return preferences.getInt(key, 0);
    }

    public static String getAge(Date birthday)
    {
        Calendar birthdayVal = Calendar.getInstance();
        Calendar today = Calendar.getInstance();

        birthdayVal.setTime(birthday);

        // Starts from the difference in calendar years, then takes one off if this year's birthday
        // has not yet come. For a birthday on 10 June 1990 and a current date of 5 March 2020, the
        // year difference is 30, and March comes before June, so the result is 29. On the birthday
        // itself the day test fails and the full count stays.
        int age = today.get(Calendar.YEAR) - birthdayVal.get(Calendar.YEAR);

        if (today.get(Calendar.MONTH) < birthdayVal.get(Calendar.MONTH) || (today.get(Calendar.MONTH) == birthdayVal.get(Calendar.MONTH) && today.get(Calendar.DAY_OF_MONTH) < birthdayVal.get(Calendar.DAY_OF_MONTH))) {
            age -= 1;
        }

        // The age comes back as decimal digits; the InMobi providers parse it back into an int.
        return new Integer(age).toString();
    }
}
