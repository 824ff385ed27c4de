/*
 * Sets up analytics, crash reporting, ad SDKs and the app locale when the process starts, and
 * offers many static helpers that the rest of the app calls. The static `context` field is
 * assigned in onCreate, and most helpers read it, so they only work once onCreate has run.
 * Settings are kept as strings, booleans and ints in three named SharedPreferences files, and
 * EmptyUserData clears all three. The chosen language is stored as a numeric string, mapped to a
 * locale string by getStringLocaleDependingOnLanguage and applied with setLocale, both at startup
 * and whenever setLanguageId is called.
 */
package com.lanlelor.android.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.LocaleList;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.facebook.FacebookSdk;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.inmobi.sdk.InMobiSdk;
import com.synonix.imagedownloader.StorageManager;
import com.lorrevo.classes.AdConstants;
import com.lorrevo.management.MPADRect;
import com.lorrevo.management.LORREVO;
import com.lorrevo.management.MPADSSDK;
import com.lorrevo.management.MPINTERSTITIALADS;
import com.lorrevo.management.MPInterstitialAdsOnLoad;
import com.lanlelor.android.mp.responses.MpArticle;
import com.lanlelor.android.mp.responses.MpCategoryType;
import com.lanlelor.android.mp.responses.ShareType;
import com.lanlelor.android.mpnewstemplate.GeneralActivity;
import com.lanlelor.android.mpnewstemplate.GeneralActivityIndependent;
import com.lanlelor.android.mpnewstemplate.Splash;
import com.lanlelor.android.qatarnews.R;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.raw.MpLanguageLocales;
import com.lanlelor.android.raw.MpLanguages;
import com.lanlelor.android.raw.WebViewUtils;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Application subclass, so onCreate runs once per process before any activity. The many static
 * members let code anywhere reach preferences and device facts without holding a Context.
 */
@SuppressWarnings("ALL")
public class MyUtility extends MultiDexApplication {


    /**
     * Application context shared by the static helpers; it stays null until onCreate assigns it,
     * so helpers that read it must not run earlier.
     */
    public static Context context;
    /**
     * Written by isMajorVersionChanged to match its return value; a null or empty version string
     * leaves it unchanged.
     */
    public static boolean majorVersionChanged = false;

    @Override
    public void onCreate() {
        MultiDex.install(getApplicationContext());
        super.onCreate();
        // Assigned before the SDK calls below because setLocale, reached through getLanguageId and
        // GetInfo, reads preferences through this field.
        context = getApplicationContext();


        // FirebaseApp is initialized before FirebaseCrashlytics.getInstance, which needs a default
        // FirebaseApp to exist.
        FirebaseApp.initializeApp(context);
        FacebookSdk.sdkInitialize(getApplicationContext());
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);




        // Set ad service url
        AdConstants.setServiceUrls(getString(R.string.service_url), getString(R.string.fallback_service_url));

        // initialize the ads sdk with the context of this class and the application key
        MPADSSDK.initializeAdmob(context, getString(R.string.admob_app_key));

        // initialize the banner ads
        LORREVO.initialize(this);

        // initialize the rect ad
        MPADRect.initialize(this);



        // initialize the interstitial Ads
        MPINTERSTITIALADS.setCount(3);
        // Turns on debug-level InMobi logging for the whole process.
        InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);

        // initialize the interstitial Ads on Load
        MPInterstitialAdsOnLoad.initialize(this);

        //initialize flurry services
        FlurryAgent.init(this, getString(R.string.flurry_key));


        //set locale with the app
        MyUtility.setLocale(MyUtility.getStringLocaleDependingOnLanguage(MyUtility.getLanguageId()), MyUtility.context);

        // Adjust is started in the production environment with verbose logging; Adjust.onCreate
        // must run before registerAdjust or registerAdjustInappPurchase send events.
        String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        AdjustConfig config = new AdjustConfig(this, getString(R.string.adjust_key), environment);
        config.setLogLevel(LogLevel.VERBOSE);
        Adjust.onCreate(config);

        // Ads are muted when the ringer is silent or on vibrate; this is checked once per process
        // start, so later ringer changes are not picked up here.
        if (isPhoneSilent()) {
            MobileAds.setAppMuted(true);
        } else {
            MobileAds.setAppMuted(false);
        }

    }

    /**
     * Treats vibrate as silent too, so only RINGER_MODE_NORMAL counts as audible.
     */
    public static boolean isPhoneSilent() {
        AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = mAudioManager.getRingerMode();
        return ringerMode == AudioManager.RINGER_MODE_SILENT || ringerMode == AudioManager.RINGER_MODE_VIBRATE;
    }

    /**
     * The authority comes from R.string.file_provider and has to match a FileProvider declared for
     * the app; FileProvider.getUriForFile throws IllegalArgumentException for a file outside its
     * configured paths.
     */
    public static Uri getUriFromFileProvider(Context context, File file) {
        Log.i("", "the file url is: " + file.getAbsolutePath());
        return FileProvider.getUriForFile(context, context.getString(R.string.file_provider), file);
    }


    /**
     * Sets the rect ad to a fixed height of 300 and a width in density-independent units taken
     * from the screen width minus the list margins. Example: a 1080 px wide phone at density 3
     * with a 16dp margin (48 px) gets (1080 - 96) / 3 = 328. On tablets the source logo width and
     * its side margin are subtracted as well, because the ad shares the row with them.
     */
    public static void initializeRectAdDimens() {


        MPADRect.setAdHeight(300);

        int width = (int) ((MyUtility.GetWindowWidth(MyUtility.context) - 2 * context.getResources().getDimension(R.dimen.category_fragment_article_listing_ad_margin)) / MyUtility.getDensity());
        if (MyUtility.isTablet(MyUtility.context)) {
            width = (int) ((MyUtility.GetWindowWidth(MyUtility.context)
                    - 2 * context.getResources().getDimension(R.dimen.category_fragment_article_listing_ad_margin)
                    - context.getResources().getDimension(R.dimen.category_fragment_article_listing_source_logo_width)
                    - context.getResources().getDimension(R.dimen.category_fragment_article_listing_source_icon_margin_left_right)) / MyUtility.getDensity());
        }
        Log.i("", "the width is: " + width);
        MPADRect.setAdWidth(width);

        MPADRect.setAdBackgroundResourceId(R.drawable.shape_article_background);
    }


    /**
     * The key is passed straight to AdjustEvent as the event token; no extra parameters are
     * attached.
     */
    public static void registerAdjust(String key) {

        AdjustEvent event;

        event = new AdjustEvent(key);

// send event
        Adjust.trackEvent(event);
    }

    /**
     * Every event sent through here carries a fixed revenue of 3.50 USD, whatever was bought.
     */
    public static void registerAdjustInappPurchase(String key) {

        AdjustEvent event;

        event = new AdjustEvent(key);

        event.setRevenue(3.50, "USD");

        // send event
        Adjust.trackEvent(event);
    }

    /**
     * Masks out the screen size bucket, so both LARGE and XLARGE count as a tablet while SMALL and
     * NORMAL do not.
     */
    public static boolean isTablet(Context context) {

        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static Context getAppContext() {
        return context;
    }

    /**
     * Reads the static context, so it needs onCreate to have run; it only reports whether the
     * network provider is switched on, not whether a fix is available.
     */
    public static boolean isNetworkLocationEnabled() {
        LocationManager locationManager = (LocationManager) MyUtility.getAppContext().getSystemService(Context.LOCATION_SERVICE);

        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }


    /**
     * getCurrentFocus returns null when no view has focus; the resulting exception is swallowed,
     * so in that case the call does nothing.
     */
    public static void hideSoftKeyboard(Activity activity) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
        }
    }


    /**
     * Writes to "MPNews_Preferences", the file GetInfo reads back and EmptyUserData clears.
     */
    public static void AddInfo(final String key, final String value) {
        // commit() writes synchronously, and its success result is ignored.
        SharedPreferences _settings = context.getSharedPreferences("MPNews_Preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = _settings.edit();
        edit.putString(key, value);
        edit.commit();
    }

    public static void AddBooleanInfo(final String key, final boolean value) {
        SharedPreferences _settings = context.getSharedPreferences("MPNews_Preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = _settings.edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    /**
     * A missing key reads as false, the same as a stored false.
     */
    public static boolean GetBooleanInfo(final String key) {
        SharedPreferences _settings = context.getSharedPreferences("MPNews_Preferences", Context.MODE_PRIVATE);
        return _settings.getBoolean(key, false);
    }

    /**
     * Strings in "MPNews_Immortals" are cleared by EmptyUserData as well; GetImmortals reads them
     * back.
     */
    public static void AddImmortals(final String key, final String value) {
        SharedPreferences _settings = context.getSharedPreferences("MPNews_Immortals", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = _settings.edit();
        edit.putString(key, value);
        edit.commit();
    }

    public static void AddBooleanImmortal(final String key, final boolean value) {
        SharedPreferences _settings = context.getSharedPreferences("MPNews_Immortals", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = _settings.edit();
        edit.putBoolean(key, value);
        edit.commit();

    }

    /**
     * Returns false when the key was never written.
     */
    public static boolean GetBooleanImmortal(final String key) {
        SharedPreferences _settings = context.getSharedPreferences("MPNews_Immortals", Context.MODE_PRIVATE);
        return _settings.getBoolean(key, false);
    }

    /**
     * Returns an empty string for a missing key, so callers cannot tell "unset" from a stored "".
     */
    public static String GetImmortals(final String key) {
        SharedPreferences _settings = context.getSharedPreferences("MPNews_Immortals", Context.MODE_PRIVATE);
        return _settings.getString(key, "");
    }

    /**
     * Empty string for a missing key; getLanguageId and getPrimaryColor rely on this default to
     * detect unset values.
     */
    public static String GetInfo(final String key) {
        SharedPreferences _settings = context.getSharedPreferences("MPNews_Preferences", Context.MODE_PRIVATE);
        return _settings.getString(key, "");
    }

    /**
     * Values are read back by GetIntInfo from the same file.
     */
    public static void AddIntInfo(final String key, final int value) {
        SharedPreferences _settings = context.getSharedPreferences("MPNews_Preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = _settings.edit();
        edit.putInt(key, value);
        edit.commit();
    }

    /**
     * A missing key reads as 0, so a stored 0 cannot be told apart from an unset key.
     */
    public static int GetIntInfo(final String key) {
        SharedPreferences _settings = context.getSharedPreferences("MPNews_Preferences", Context.MODE_PRIVATE);
        return _settings.getInt(key, 0);
    }


    /**
     * Uses its own file, "MPNews_Preferences_Twitter", which both revokeTwitterAppAccess and
     * EmptyUserData clear.
     */
    public static void AddAccessTokenDetails(final String key, final String value) {
        SharedPreferences _settings = context.getSharedPreferences("MPNews_Preferences_Twitter", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = _settings.edit();
        edit.putString(key, value);
        edit.commit();
    }


    /**
     * Returns "" when no value is stored.
     */
    public static String GetAccessTokenDetails(final String key) {
        SharedPreferences _settings = context.getSharedPreferences("MPNews_Preferences_Twitter", Context.MODE_PRIVATE);
        return _settings.getString(key, "");
    }

    /**
     * Stores the array as one comma-joined string; a null array is ignored and any earlier value
     * is kept. Elements that contain commas come back split: ["a", "b,c"] is saved as "a,b,c" and
     * getArray returns ["a", "b", "c"].
     */
    public static void AddArray(String[] arrayToAdd, final String key, Context context) {
        if (arrayToAdd == null) {
            return;
        }
        SharedPreferences _settings = context.getSharedPreferences("MPNews_Preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = _settings.edit();
        edit.putString(key, TextUtils.join(",", arrayToAdd));
        edit.commit();
    }

    /**
     * Reads through the given context rather than the static one; a missing key gives "", which
     * TextUtils.split turns into an empty array.
     */
    public static String[] getArray(final String key, Context context) {
        SharedPreferences _settings = context.getSharedPreferences("MPNews_Preferences", Context.MODE_PRIVATE);
        String item = _settings.getString(key, "");
        return TextUtils.split(item, ",");
    }

    /**
     * Loads the label declared for the application, as shown in the launcher.
     */
    public static String getApplicationName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    /**
     * The three preference files are cleared through the static context, while the two cached
     * directories are deleted through the given activity; commit makes each clear finish before
     * the directories are removed.
     */
    public static void EmptyUserData(Activity activity) {
        // clear the user preferences
        SharedPreferences _settings = context.getSharedPreferences("MPNews_Preferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = _settings.edit();
        editor.clear();
        editor.commit();


        // removed twitter access
        SharedPreferences _settingsTwitter = context.getSharedPreferences("MPNews_Preferences_Twitter", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorTwitter = _settingsTwitter.edit();
        editorTwitter.clear();
        editorTwitter.commit();


        SharedPreferences _settingsImmortal = context.getSharedPreferences("MPNews_Immortals", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorImmortal = _settingsImmortal.edit();
        editorImmortal.clear();
        editorImmortal.commit();

        StorageManager.deleteDirectory(activity, "mpnewsarticles");
        StorageManager.deleteDirectory(activity, "mpnewstemplate");
    }

    /**
     * Clears only the Twitter preference file; other settings are kept.
     */
    public static void revokeTwitterAppAccess() {

        SharedPreferences _settingsTwitter = context.getSharedPreferences("MPNews_Preferences_Twitter", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorTwitter = _settingsTwitter.edit();
        editorTwitter.clear();
        editorTwitter.commit();

    }

    public static void revokeFacebookAppAccess(final Activity activity) {
    }

    /**
     * Wipes all stored data, starts the app's launch activity with the SPLASH_RESET extra, then
     * ends the process with System.exit(1). The exit makes the relaunched activity start in a new
     * process, so static state such as context and majorVersionChanged is rebuilt from scratch.
     */
    public static void resetApp(Activity activity) {
        Log.i("", "the reset app is called from: reset");
        MyUtility.EmptyUserData(activity);
        Intent intent = activity.getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(Constants.SPLASH_RESET, true);
        activity.startActivity(intent);
        System.exit(1);
    }

    /**
     * Same as resetApp but keeps the two help flags and the language id. They must be read before
     * EmptyUserData clears the preferences and written back after it; setLanguageId also applies
     * the locale again before the restart.
     */
    public static void resetAppForMinorVersion(Activity activity) {
        Log.i("", "the reset app is called from: minor");
        boolean sectionHelp = MyUtility.getSectionHelp();
        boolean articleDetailsHelp = MyUtility.getArticleDetailsHelp();
        int language = MyUtility.getLanguageId();
        MyUtility.EmptyUserData(activity);

        MyUtility.setSectionHelp(sectionHelp);
        MyUtility.setArticleDetailsHelp(articleDetailsHelp);
        MyUtility.setLanguageId(String.valueOf(language), activity);

        Intent intent = activity.getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(Constants.SPLASH_RESET, true);
        activity.startActivity(intent);
        System.exit(1);
    }

    /**
     * Height in raw pixels from the display metrics of the given context.
     */
    public static int GetWindowHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }


    /**
     * Width in raw pixels; initializeRectAdDimens divides it by getDensity to get dp.
     */
    public static int GetWindowWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * Scale factor from dp to pixels, e.g. 3.0 on an xxhdpi screen; read through the static
     * context.
     */
    public static float getDensity() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.density;
    }

    /**
     * The toast text is a fixed English string, not a string resource.
     */
    public static void showToastIfNoInternet(Context context) {
        CheckInternetConnection cic = new CheckInternetConnection(context);
        if (!cic.isNetworkAvailable()) {
            Toast.makeText(context, "No internet connection", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Wraps CheckInternetConnection; true exactly when it reports a network available.
     */
    public static boolean isNetworkAvailable(Activity context) {
        CheckInternetConnection cic = new CheckInternetConnection(context);
        if (!cic.isNetworkAvailable())
            return false;
        else
            return true;
    }


    /**
     * cancelAll removes every notification this app has posted.
     */
    public static void CancelNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }


    /**
     * Reads the stored push registration key straight from "MPNews_Immortals" and logs it, or an
     * empty string if none is stored.
     */
    public static void logPushRegistrationId() {
        Log.i("", "the registration id is: " + context.getApplicationContext().getSharedPreferences("MPNews_Immortals", Context.MODE_PRIVATE).getString("PUSHREGISTERKEY", ""));
    }

    /**
     * Runtime.maxMemory gives the heap limit of this process in bytes.
     */
    public static long getHeapSize() {
        final long heapMaxSizeAfterHoneycomb = Runtime.getRuntime()
                .maxMemory();
        Log.v("onCreate", "maxMemory:" + Long.toString(heapMaxSizeAfterHoneycomb));
        return heapMaxSizeAfterHoneycomb;
    }

    /**
     * Returns 0 when no language was stored, which getStringLocaleDependingOnLanguage maps to
     * Arabic; a stored value that is not an integer makes Integer.parseInt throw
     * NumberFormatException.
     */
    public static int getLanguageId() {
        String ln = MyUtility.GetInfo(Constants.SELECTED_LANGAUGE);
        if (ln != null && !ln.equals("")) {
            return Integer.parseInt(ln);
        }
        return 0;
    }

    /**
     * The id is saved first and then read back through getLanguageId, so it has to be a numeric
     * string for the locale step to succeed.
     */
    public static void setLanguageId(String id, Context context) {
        AddInfo(Constants.SELECTED_LANGAUGE, id);
        setLocale(getStringLocaleDependingOnLanguage(MyUtility.getLanguageId()), context);
    }


    /**
     * Changes the language by editing the Configuration taken from the context's Resources and
     * writing it back with updateConfiguration at the end. On API 24 and above it also sets the
     * process-wide default LocaleList.
     */
    public static void setLocale(String language, Context context) {

        Resources res = context.getResources();
// Change locale settings in the app.
        Configuration conf = res.getConfiguration();
        Locale newLocale = new Locale(language);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            conf.setLocale(newLocale);
            LocaleList localeList = new LocaleList(newLocale);
            LocaleList.setDefault(localeList);
            conf.setLocales(localeList);
            // Only the local variable is rebound; res still points at the original context's
            // Resources, which the final updateConfiguration updates.
            context = context.createConfigurationContext(conf);

        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(newLocale);
            context.createConfigurationContext(conf);
        }
        // The older locale field is set too, so code that reads it on any API level sees the new
        // language.
        conf.locale = newLocale;
        res.updateConfiguration(conf, res.getDisplayMetrics());
    }


    /**
     * Relaunches the launch activity with SPLASH_RESET but, unlike resetApp, keeps stored data and
     * does not end the process.
     */
    public static void restartApp(Activity activity) {
        Intent intent = activity.getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(Constants.SPLASH_RESET, true);
        activity.startActivity(intent);
    }


    /**
     * Parses the remote version as a float and returns true only when it is strictly greater than
     * the installed versionCode. Example: "42" against versionCode 41 gives true, "41" gives
     * false, and "abc" hits the NumberFormatException branch and gives false.
     */
    public static boolean isMajorVersionChanged(Activity activity, String majorVersion) {
        if (majorVersion != null && !majorVersion.equals("")) {
            try {
                float major = Float.parseFloat(majorVersion);
                if (major > activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode) {
                    Log.i("", "the major version has changed " + majorVersion + " " + activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode);
                    majorVersionChanged = true;
                    return true;
                } else {
                    Log.i("", "the major version didnt change " + majorVersion + " " + activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode);
                    majorVersionChanged = false;
                    return false;
                }
            } catch (NumberFormatException ee) {
                majorVersionChanged = false;
                return false;
            } catch (PackageManager.NameNotFoundException ee) {
                majorVersionChanged = false;
                return false;
            }
        }
        return false;
    }

    /**
     * Returns "" when the package lookup fails.
     */
    public static String getVersionName(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Runs three checks in order and stops at the first hit: test-keys in the build tags, a
     * Superuser.apk file, then a successful "which su" under any of three command paths.
     */
    public static boolean isRooted() {
        // Check for the common build tags for rooted devices.
        String buildTags = Build.TAGS;
        if (buildTags != null && buildTags.contains("test-keys")) {
            return true;
        }
        try
        {
            if (new File("/system/app/Superuser.apk").exists()) {
                return true;
            }
        }
        catch (Exception e)
        {
        }
        // Check if the su binary can be found.
        return canExecuteCommand("/system/xbin/which su") ||
                canExecuteCommand("/system/bin/which su") ||
                canExecuteCommand("which su");
    }

     /**
      * Runtime.exec runs the command without a shell, splitting it on spaces; failure to start it,
      * such as a missing binary, lands in the catch and yields false. waitFor blocks until the
      * process exits, and destroy in finally frees it on both paths.
      */
     private static boolean canExecuteCommand(String command) {
        try {
            Process pro = Runtime.getRuntime().exec(command);
            try {
                // "which" exits with 0 only when the binary was found
                return pro.waitFor() == 0;
            } finally {
                pro.destroy();
            }
        } catch (Exception ee) {
            return false;
        }
    }


    /**
     * Components are stored as strings exactly as given, which may include the literal text
     * "null"; getPrimaryColor skips that case.
     */
    public static void storePrimaryColor(String pcr, String pcg, String pcb) {
        MyUtility.AddInfo(Constants.PCR, pcr);
        MyUtility.AddInfo(Constants.PCG, pcg);
        MyUtility.AddInfo(Constants.PCB, pcb);


    }


    /**
     * Each component must be neither "" nor "null"; otherwise it returns 0, fully transparent
     * black. Example: "255", "0", "0" gives 0xFFFF0000, as Color.rgb sets alpha to 255.
     */
    public static int getPrimaryColor() {
        if (!MyUtility.GetInfo(Constants.PCR).equals("null") && !MyUtility.GetInfo(Constants.PCG).equals("null") && !MyUtility.GetInfo(Constants.PCB).equals("null") && !MyUtility.GetInfo(Constants.PCR).equals("") && !MyUtility.GetInfo(Constants.PCG).equals("") && !MyUtility.GetInfo(Constants.PCB).equals(""))
            return Color.rgb(Integer.parseInt(MyUtility.GetInfo(Constants.PCR)), Integer.parseInt(MyUtility.GetInfo(Constants.PCG)), Integer.parseInt(MyUtility.GetInfo(Constants.PCB)));
        return 0;
    }

    /**
     * Same stored color at 60% opacity: 60 * 255 / 100 is 153 in integer math, so "255", "0", "0"
     * gives 0x99FF0000.
     */
    public static int getCategorySelectedColor() {
        if (!MyUtility.GetInfo(Constants.PCR).equals("null") && !MyUtility.GetInfo(Constants.PCG).equals("null") && !MyUtility.GetInfo(Constants.PCB).equals("null") && !MyUtility.GetInfo(Constants.PCR).equals("") && !MyUtility.GetInfo(Constants.PCG).equals("") && !MyUtility.GetInfo(Constants.PCB).equals(""))
            return Color.argb(60 * 255 / 100, Integer.parseInt(MyUtility.GetInfo(Constants.PCR)), Integer.parseInt(MyUtility.GetInfo(Constants.PCG)), Integer.parseInt(MyUtility.GetInfo(Constants.PCB)));
        return 0;
    }

    /**
     * Fixed value of 6 for every caller.
     */
    public static int getLoadMoreBeforeLast() {
        return 6;
    }

    /**
     * Reads the NOT_INITIAL_START flag, which is false until setInitialStart(true) stores it.
     */
    public static boolean getInitialStart() {
        return MyUtility.GetBooleanInfo(Constants.NOT_INITIAL_START);
    }

    public static void setInitialStart(boolean val) {
        MyUtility.AddBooleanInfo(Constants.NOT_INITIAL_START, val);
    }

    /**
     * False when never set or after EmptyUserData, though resetAppForMinorVersion carries it over.
     */
    public static boolean getSectionHelp() {
        return MyUtility.GetBooleanInfo(Constants.SHOW_SECTION_HELP);
    }

    public static void setSectionHelp(boolean val) {
        MyUtility.AddBooleanInfo(Constants.SHOW_SECTION_HELP, val);
    }

    public static boolean getArticleDetailsHelp() {

        return MyUtility.GetBooleanInfo(Constants.SHOW_ARTICLE_SECTION_HELP);
    }

    public static void setArticleDetailsHelp(boolean val) {
        MyUtility.AddBooleanInfo(Constants.SHOW_ARTICLE_SECTION_HELP, val);
    }

    /**
     * Returns false for the Arabic, Persian and Chinese language ids and true for every other id.
     */
    public static boolean isLeftToRight(int id) {
        if (id == MpLanguages.Arabic.getValue() || id == MpLanguages.Persian.getValue() || id == MpLanguages.Chinese.getValue()) {
            return false;
        }
        return true;
    }

    /**
     * LightingColorFilter computes each RGB channel as source * mul / 255 + add, capped at 255,
     * with alpha kept; both factors are the primary color here. If no color is stored,
     * getPrimaryColor returns 0 and the opaque pixels turn black.
     */
    public static void applyColorFilter(ImageView img) {

        Drawable drawable = img.getDrawable();
        drawable.setColorFilter(new LightingColorFilter((MyUtility.getPrimaryColor()), MyUtility.getPrimaryColor()));

        img.setImageDrawable(drawable);
    }

    /**
     * Multiplying by black zeroes every source channel, so adding the primary color paints each
     * pixel that color while its alpha is kept. The given drawable is changed in place and also
     * returned.
     */
    public static Drawable changeColor(Drawable drawable) {
        drawable.setColorFilter(new LightingColorFilter((Color.BLACK), MyUtility.getPrimaryColor()));
        return drawable;
    }

    /**
     * Clearing the filter brings back the drawable's own colors.
     */
    public static void removeColorFilter(ImageView img) {
        Drawable drawable = img.getDrawable();
        drawable.setColorFilter(null);
        img.setImageDrawable(drawable);
    }

    /**
     * Maps density to a bucket name: below 1 is ldpi, exactly 1 is mdpi, between 1 and 2 is hdpi,
     * exactly 2 is xhdpi and exactly 3 is xxhdpi. Any other value, such as 2.625 or 4.0, falls
     * through to "hdpi".
     */
    public static String getAppropriateSizeSuffix() {
        float density = MyUtility.getDensity();


        if (density < 1) {
            return "ldpi";
        } else if (density == 1) {
            return "mdpi";
        } else if (density > 1 && density < 2) {
            return "hdpi";
        } else if (density == 2) {
            return "xhdpi";
        } else if (density == 3) {
            return "xxhdpi";
        }
        return "hdpi";
    }


    /**
     * Builds a path in the app's external Pictures folder and adds the extension as text; name
     * "report" with "jpg" gives ".../Pictures/report.jpg". Nothing is created on disk.
     */
    public static String getUreportImageUri(String name, String extension) {

        File file = new File(MyUtility.getAppContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
        return (file.getAbsolutePath() + '.' + extension);

    }


    /**
     * The argument out only supplies its runtime class as the Gson target type and must not be
     * null; it is not filled in, and a new object is returned.
     */
    public static Object fromJson(String resp, Object out) {
        Gson gson = new Gson();
        return gson.fromJson(resp, out.getClass());
    }


    /**
     * A new Gson instance with default settings is built on every call.
     */
    public static String toJson(Object obj) {
        Gson gson = new Gson();
        return gson.toJson(obj);
    }


    /**
     * Returns the file extension for the content type, for example "jpg" for "image/jpeg".
     */
    public static String getFileExtension(Uri uri) {
        // Resolves the MIME type through the static context's ContentResolver, then maps it to an
        // extension with MimeTypeMap.
        ContentResolver cR = context.getContentResolver();
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(cR.getType(uri));
    }

    /**
     * Shows a long toast through the application context; a Toast must be created on a thread that
     * has a Looper.
     */
    public static void showToast(String msg) {
        Toast.makeText(MyUtility.context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Scans by code point, stepping by Character.charCount so surrogate pairs count once, and
     * returns true at the first character in U+0600 to U+06E0. Example: "abc ب" returns true; null
     * or "" returns false.
     */
    public static boolean isProbablyArabic(String s) {
        if (s != null) {

            for (int i = 0; i < s.length(); ) {
                int c = s.codePointAt(i);
                if (c >= 0x0600 && c <= 0x06E0)
                    return true;
                i += Character.charCount(c);
            }
        }
        return false;
    }


    /**
     * new Handler() binds to the calling thread's Looper, so this must be called from a thread
     * that has one, such as the main thread. A null or empty description sends the event without
     * parameters.
     */
    public static void sendFlurryAnalytic(final String header, final String description) {
        //log the event after a delay of one second

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (description == null || description.length() <= 0) {
                    FlurryAgent.logEvent(header);

                } else {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("description", description);
                    FlurryAgent.logEvent(header, params);
                }

            }
        }, 1000);

    }


    /**
     * Opens the system app-details screen for this package; NEW_TASK lets it start in its own
     * task.
     */
    public static void openSettingsActivity(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }


    public static String toUnicode(char ch) {
        return String.format("\\u%04x", (int) ch);
    }


    /**
     * For each signing certificate, takes its SHA-1 digest ("SHA" resolves to SHA-1),
     * Base64-encodes it and logs it at error level. Base64.DEFAULT ends the output with a newline.
     */
    public static void printKeyHash(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_SIGNATURES);

            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("hash key", new String(Base64.encode(md.digest(), Base64.DEFAULT)));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("name not found", e.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.e("no such an algorithm", e.toString());
        } catch (Exception e) {
            Log.e("exception", e.toString());
        }
    }

    /**
     * Ids 1 to 6 map to a locale string; every other value, including the 0 from getLanguageId
     * when none is stored, falls back to Arabic.
     */
    public static String getStringLocaleDependingOnLanguage(int lang) {
        switch (lang) {
            case 1:
                return MpLanguageLocales.Arabic.getValue();
            case 2:
                return MpLanguageLocales.English.getValue();
            case 3:
                return MpLanguageLocales.French.getValue();
            case 4:
                return MpLanguageLocales.Turkey.getValue();
            case 5:
                return MpLanguageLocales.Persian.getValue();
            case 6:
                return MpLanguageLocales.Chinese.getValue();
        }
        return MpLanguageLocales.Arabic.getValue();
    }

    /**
     * Same mapping as getStringLocaleDependingOnLanguage, wrapped in Locale objects, with Arabic
     * as the fallback.
     */
    public static Locale getLocaleDependingOnLanguage(int lang) {
        switch (lang) {
            case 1:
                return new Locale(MpLanguageLocales.Arabic.getValue());
            case 2:
                return new Locale(MpLanguageLocales.English.getValue());
            case 3:
                return new Locale(MpLanguageLocales.French.getValue());
            case 4:
                return new Locale(MpLanguageLocales.Turkey.getValue());
            case 5:
                return new Locale(MpLanguageLocales.Persian.getValue());
            case 6:
                return new Locale(MpLanguageLocales.Chinese.getValue());
        }
        return new Locale(MpLanguageLocales.Arabic.getValue());
    }


    /**
     * The dialog argument is ignored; the work is handed to Splash.migrateApp.
     */
    public static void showUpgradePopup(AlertDialog dialog, Activity activity) {

        Splash.migrateApp(activity);
    }


    /**
     * Returns null without building anything if the activity is already finishing. The dialog
     * cannot be cancelled, so only its OK button closes it. The message view is centered and
     * padded only once show() has created the dialog's views, since findViewById needs them.
     */
    public static AlertDialog initializeNoInternetPopup(AlertDialog dialog, Activity activity) {
        if (activity.isFinishing()) {
            return null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // set the message and the button of the dialog
        builder.setMessage(activity.getString(R.string.no_internet))
                .setPositiveButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // do nothing
                    }
                });

        builder.setCancelable(false);

        // show the dialog unless the activity is finishing
        if (!activity.isFinishing()) {
            dialog = builder.show();
        }
        if (dialog != null) {
            TextView messageView = (TextView) dialog.findViewById(android.R.id.message);
            messageView.setGravity(Gravity.CENTER_HORIZONTAL);
            int padding = (int) activity.getResources().getDimension(R.dimen.splash_major_update_text_padding);
            messageView.setPadding(0, padding, 0, padding);
        }


        return dialog;
    }


    /**
     * With no dialog yet, it builds one and hands it to the activity's setter, so later calls get
     * the stored dialog and just show it again if hidden. Activities of other types get no dialog.
     */
    public static void showNoInternetPopup(AlertDialog dialog, Activity activity) {
        Log.i("", "the internet is from: " + activity.getClass().getName() + " " + dialog);
        if (dialog == null) {
            if (activity instanceof GeneralActivity) {
                ((GeneralActivity) activity).setNoInternetDialog(initializeNoInternetPopup(dialog, activity));
            } else if (activity instanceof GeneralActivityIndependent) {
                ((GeneralActivityIndependent) activity).setNoInternetDialog(initializeNoInternetPopup(dialog, activity));
            }
        } else if (!dialog.isShowing())
            dialog.show();
    }


    /**
     * Tries the market: scheme first; when no app handles it, the catch falls back to the Play
     * Store web page for the same package.
     */
    public static void launchMarket(Activity activity) {
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }


    /**
     * Same market-then-web fallback as launchMarket, but for a fixed package id instead of this
     * app's.
     */
    public static void launchMarketForMadar(Activity activity) {
        Uri uri = Uri.parse("market://details?id=" + "com.lanlelor.android.madar");
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + "com.lanlelor.android.madar")));
        }
    }


    /**
     * Opens a market search by publisher; the fallback link comes from a string resource.
     */
    public static void launchMobilePasseMarket(Activity activity) {
        Uri uri = Uri.parse("market://search?q=pub:examplepublisher");
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.mobile_passe_play_store_link))));
        }
    }


    /**
     * nextInt(2) yields 0 or 1, so the result is 4 or 5 on both phones and tablets.
     */
    public static int getRandomNumberForAds() {
        Random random = new Random();
        int value;
        if (isTablet(MyUtility.context))
            value = random.nextInt(2);
        else
            value = random.nextInt(2);
        value += 4;
        return value;
    }

    /**
     * Counts down from 4 or 5 and, on reaching 0, inserts an advertisement article at the current
     * index, pushing the article there to i + 1. Example: starting at 4, indices 0 to 3 count
     * down, an ad is put at index 4, and counting resumes on the shifted article. The list is
     * changed in place, and an ad is only ever put before an existing article, never at the end.
     */
    public static void addAdsToArticles(ArrayList<MpArticle> articles) {

        int randomAd = getRandomNumberForAds();

        for (int i = 0; i < articles.size(); i++) {

            if (randomAd == 0) {
                MpArticle article = new MpArticle();
                article.categoryId = MpCategoryType.ARTICLE_ADVERTISEMENT.getValue();
                articles.add(i, article);
                randomAd = getRandomNumberForAds();
            } else {
                randomAd--;
            }

        }
    }


    /**
     * Plain substring test; null or empty gives false.
     */
    public static boolean isYoutube(String url) {
        if (url != null && url.length() > 0) {
            return url.contains("youtube.com") || url.contains("youtu.be");
        }
        return false;
    }

    /**
     * Matches the extension anywhere in the string, so "clip.mp4?sig=1" counts as well.
     */
    public static boolean isLocalVideo(String url) {
        if (url != null && url.length() > 0) {
            return url.contains(".mp4") || url.contains(".3gp") || url.contains(".mkv") || url.contains(".mov");
        }
        return false;
    }

    public static boolean isFacebook(String url) {
        if (url != null && url.length() > 0) {
            return url.contains("www.facebook.com");
        }
        return false;
    }

    /**
     * Extract video id from youtube videos.
     *
     * @param ytUrl the youtube url
     * @return the video id, or null if none was found
     */
    public static String extractYTId(String ytUrl) {
        String vId = null;
        Pattern pattern = Pattern.compile(".*(?:youtu.be\\/|v\\/|u\\/\\w\\/|embed\\/|watch\\?v=)([^#\\&\\?]*).*");
        Matcher matcher = pattern.matcher(ytUrl);
        if (matcher.matches()) {
            vId = matcher.group(1);
        }
        Log.i("", "the extracted id is: " + vId);
        return vId;
    }


    /**
     * Extract video id from vimeo videos.
     *
     * @param ytUrl the vimeo url
     * @return the video id, or null if none was found
     */
    public static String extractVimeoId(String ytUrl) {
        String vId = null;
        Pattern pattern = Pattern.compile(".*(?:vimeo.com\\/video\\/)([^#\\&\\?]*).*");
        Matcher matcher = pattern.matcher(ytUrl);
        if (matcher.matches()) {
            vId = matcher.group(1);
        }
        return vId;
    }


    /**
     * Checks whether the url points to vimeo.
     */
    public static boolean isVimeo(String url) {
        // Any URL containing "vimeo" counts, whatever the host.
        if (url != null && url.length() > 0) {
            return url.contains("vimeo");
        }
        return false;
    }


    /**
     * Year in the device's default time zone.
     */
    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }


    /**
     * Divides available bytes by 1048576 and drops the remainder, e.g. 1,610,612,736 bytes gives
     * "1536". ACTIVITY_SERVICE is inherited from Context through this Application subclass.
     */
    public static String getAvailableMemory(Activity activity) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        long availableMegs = mi.availMem / 1048576L;
        Log.i("", "the available mem is: " + availableMegs);
        return String.valueOf(availableMegs);
    }


    /**
     * Sends the intent directly without a chooser; startActivity throws ActivityNotFoundException
     * if nothing handles ACTION_SEND.
     */
    public static void startShareIntent(Activity activity, String text) {
        Intent go = new Intent(Intent.ACTION_SEND);
        go.setType("text/plain");
        go.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(go);
    }


    /**
     * Empty or null input is rejected before the platform email pattern is applied.
     */
    public final static boolean isValidEmail(CharSequence target) {

        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Only logs the change; the stored locale is not applied again here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i("", "the configuration has changed " + MyUtility.getLanguageId());
    }


    /**
     * If either the title or the URL is null, both are blanked so the template gets no partial
     * data. Image shares attach the URI as a JPEG stream; text shares fill the template's
     * placeholders, and Html.fromHtml strips the markup before it is stored as a string. The
     * subject is set in both cases, and request code 110 comes back to the activity's
     * onActivityResult.
     */
    public static void startShareIntent(Activity activity,
                                        final String title, final String articleUrl, ShareType type, Uri bmpUri) {
        String hashtags = "";
        String url = "";
        if (title == null || articleUrl == null) {
            url = "";
            hashtags = "";
        } else {
            url = articleUrl;
            hashtags = title;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);


        if (type == ShareType.Image) {
            intent.setType("image/jpeg");
            intent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        } else {
            intent.setType("text/plain");
            String shareText = String.valueOf(Html.fromHtml(WebViewUtils.getShareText().replace("##APP_LINK##", activity.getString(R.string.app_play_store_url))
                    .replace("##ARTICLE_URL##", url).replace("##APP_NAME##", activity.getString(com.lanlelor.android.lorrevo.R.string.app_name)).replace("##ARTICLE_DATA##", hashtags)));
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, hashtags);
        activity.startActivityForResult(intent, 110);
    }


    /**
     * ACTION_SENDTO with a mailto URI limits the chooser to email apps; the subject joins a string
     * resource and the app name.
     */
    public static void sendPublishAdEmail(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", "support@publisher.example", null));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.about_us_publish_ad_subject) + " " +
                activity.getString(com.lanlelor.android.lorrevo.R.string.app_name));
        activity.startActivity(Intent.createChooser(intent, "Send email..."));
    }




}
