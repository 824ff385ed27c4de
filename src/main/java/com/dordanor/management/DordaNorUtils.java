package com.dordanor.management;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.dordanor.classes.Analytics;
import com.dordanor.classes.Globals;
import com.dordanor.classes.MPConfigurations;
import com.dordanor.databases.Keys;
import com.dordanor.providers.AnalyticsProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers around the "Analytics_Preferences" shared preferences, JSON conversion, the
 * stored provider list and permission checks.
 */
public class DordaNorUtils {

    /**
     * this function returns the app guid from the mp guid.
     */

    public static String getAppGuid(Context mContext) {
        // Returns null when the package has no meta-data or no such entry. NameNotFoundException
        // is swallowed and also gives null.
        String appGuid = null;
        try {
            ApplicationInfo app = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(),
                            PackageManager.GET_META_DATA);
            if(app.metaData != null){
                appGuid = app.metaData.getString("com.lanlelor.android.mpguid");
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return appGuid;
    }

    /**
     * this function is to get if the user is using a tablet
     */
    public static boolean isTablet(Activity act) {
        // The size bits are masked out of screenLayout first, so large and extra-large screens
        // both count as tablets.
        return (act.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }


    /**
     * this method checks if the device is connected to the internet or not.
     */
    public static boolean isConnectedToInternet(Context mContext) {
        return new CheckInternetConnection(mContext).isNetworkAvailable();
    }


    public static void backupDatabase() throws IOException {
        // Open your local db as the input stream
        String inFileName = "/data/data/com.example.testanalytics/databases/Analytics.db";
        File dbFile = new File(inFileName);
        String outFileName = Environment.getExternalStorageDirectory()
                + "/database3.db";

        // Open the empty db as the output stream; both streams are closed even when a copy fails
        try (FileInputStream fis = new FileInputStream(dbFile);
             OutputStream output = new FileOutputStream(outFileName)) {
            // Transfer bytes from the input file to the output file
            byte[] buffer = new byte[1024];
            int length;
            while ((length = fis.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            output.flush();
        }
    }

    /**
     * This method parse the paramters Map and trun it into Json format.
     */

    public static String getParameters(Map<String, String> map) {
        // A null map gives "", while an empty map gives "{}". An entry whose put fails is dropped
        // and the rest are kept.
        JSONObject mapAsJson = null;
        if(map != null){
            mapAsJson = new JSONObject();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                try {
                    mapAsJson.put(entry.getKey(), entry.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return mapAsJson.toString();
        }else{
            return "";
        }
    }

    /**
     *
     * this is the function that saves i whole info to the shared preferences
     *
     * @param mContext the context of the saved info and where it will be saved
     * @param name the name of the variable
     * @param value the value of this variable
     */
    public static void AddInfo(Context mContext, String name, String value) {
        Log.i("", "the added info is: " + name + " / " + value);
        // commit writes synchronously, so the value is stored before this returns. Names and
        // values are written to the log.
        SharedPreferences.Editor editor = mContext.getSharedPreferences("Analytics_Preferences",Context.MODE_PRIVATE).edit();
        editor.putString(name, value);
        editor.commit();
    }

    /**
     *this is the function that gets the info that is saved in the shared preferences
     *
     * @param mContext the context to get its preferences
     * @param name the name of the variable
     * @return the string that is having the value of this variable
     */
    public static String GetInfo(Context mContext, String name) {
        SharedPreferences prefs = mContext.getSharedPreferences("Analytics_Preferences", Context.MODE_PRIVATE);
        // Missing keys read as "", never null. Callers treat "" as "not stored".
        return prefs.getString(name, "");
    }


    /**
     * Returns false only when a cached country and coordinates exist and the new fix lies within
     * 1000 m of them. For example, a fix 1200 m away returns true, which asks for a fresh lookup.
     */
    public static boolean shouldNotUseOldCachedCountryName(Context context, Location newLoc) {
        if (!GetInfo(context, Globals.OLD_COUNTRY).equals("")) {// there is an old country
            Location oldLoc = new Location(LocationManager.NETWORK_PROVIDER);
            if (!GetInfo(context, Globals.OLD_LATTITUDE).equals("") || !GetInfo(context, Globals.OLD_LONGITUDE).equals("")) {// is able
                // to get these shared pref
                oldLoc.setLatitude(Double.parseDouble(GetInfo(context, Globals.OLD_LATTITUDE)));
                oldLoc.setLongitude(Double.parseDouble(GetInfo(context, Globals.OLD_LONGITUDE)));
                Log.i("", "the distance is: " + oldLoc.distanceTo(newLoc));
                if (oldLoc.distanceTo(newLoc) > 1000f) {// means that there
                    // is a big diffrence
                    // and check for the
                    // fresh location
                    return true;
                } else {
                    // means that can get the location from the shared
                    // pref
                    return false;
                }
            } else {// no saved values for lat or lon
                return true;
            }
        }else{
            return true;
        }
    }

    public static Object fromJson(String json, Class<?> classType) {
        Gson gson = new Gson();
        return gson.fromJson(json, classType);
    }

    public static String toJson(Object obj) {
        Gson gson = new Gson();
        return gson.toJson(obj);
    }

    public static MPConfigurations getMpConfigurationObject(Context context, String storageKey){
        MPConfigurations mpConfigurations = null;
        try {
            // Each storage key has its own cache entry, CONFIGURATIONS_MODULE + storageKey. An
            // unset entry is "", and new JSONObject("") throws, so it falls into the empty
            // fallback.
            mpConfigurations = new MPConfigurations(new JSONObject(GetInfo(context, Keys.CONFIGURATIONS_MODULE + storageKey)));
        } catch (JSONException e) {
            e.printStackTrace();
            mpConfigurations = new MPConfigurations();
        }
        return  mpConfigurations;
    }

    public static void clearMpConfigurations(Activity context, String storageKey){
        // Stores "" instead of removing the key. getMpConfigurationObject reads that as nothing
        // cached.
        AddInfo(context, Keys.CONFIGURATIONS_MODULE + storageKey, "");
    }

    /**
     * this function is to get the Analytics Providers object from the json string.
     */
    public static AnalyticsProvider[] getAnalyticsProviders(Context context, String response) {
        // Returns null for an empty array and for any JSON error, including an unset module stored
        // as "". A single entry that lacks SecretKey, TypeKey or TypeName discards the whole list.
        AnalyticsProvider[] analyticsProviders = null;
        try {
            JSONObject analyticsModulejObj = new JSONObject(response);
            JSONArray analyticsProviderArray = analyticsModulejObj
                    .getJSONArray("GetAnalyticsResult");
            if (analyticsProviderArray != null) {
                if (analyticsProviderArray.length() > 0) {
                    analyticsProviders = new AnalyticsProvider[analyticsProviderArray.length()];
                    for (int i = 0; i < analyticsProviderArray.length(); i++) {
                        AnalyticsProvider analyticsProvider = new AnalyticsProvider();
                        JSONObject analyticsProviderObj = new JSONObject(
                                analyticsProviderArray.get(i).toString());
                        analyticsProvider.SecretKey = analyticsProviderObj
                                .getString("SecretKey");
                        analyticsProvider.TypeKey = analyticsProviderObj
                                .getString("TypeKey");
                        analyticsProvider.TypeName = analyticsProviderObj
                                .getString("TypeName");
                        analyticsProviders[i] = analyticsProvider;
                    }
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
            return null;
        }
        return analyticsProviders;
    }

    public static void addAnalyticsObject(Context context, Analytics analytics) {
        AddInfo(context, Keys.ANALYTICS_OBJECT, toJson(analytics));
    }

    public static Analytics getAnalyticsObject(Context context) {
        // When nothing is stored this returns a new Analytics, never null.
        if (GetInfo(context, Keys.ANALYTICS_OBJECT).equals(""))
            return new Analytics();
        else
            return (Analytics) fromJson(GetInfo(context, Keys.ANALYTICS_OBJECT), Analytics.class);
    }

    /**
     *
     * This method used to clear all your old analytics module version
     */
    public static void clearSelectedAppData(Activity activity, String storageKey) {
        // Empty strings mark the version keys as unset, matching what GetInfo returns for missing
        // keys. The keys are suffixed with storageKey like the configuration cache.
        AddInfo(activity, "old_minor_version" + storageKey, "");
        AddInfo(activity, "old_major_version" + storageKey, "");
        AddInfo(activity, Keys.CONFIGURATIONS_MODULE + storageKey, "");
    }

    public static boolean isLocationPermissionEnabled(Context context){
        boolean locationEnabled = false;
        boolean coarseLocationCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean locationCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // Either the coarse or the fine location permission is enough.
        if ((coarseLocationCheck) || (locationCheck)) {
            locationEnabled = true;
        }
        return locationEnabled;
    }

    public static boolean isCoarseLocationEnabled(Context context){
        return  ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isFineLocationEnabled(Context context){
        return  ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
