/*
 * Static helpers that check and request the READ_EXTERNAL_STORAGE and ACCESS_COARSE_LOCATION
 * runtime permissions for an Activity. The outcome of each request arrives in that Activity's
 * onRequestPermissionsResult under the caller's requestCode.
 */
package com.lanlelor.android.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lanlelor.android.raw.Constants;

public class PermissionUtils {

    public static void requestAndStoragePermission(Activity activity, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and later, when the system says a rationale should be shown, the app
            // settings screen opens instead of a new request. Otherwise, and on older versions,
            // the normal request path runs.
            if (activity.shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                MyUtility.openSettingsActivity(activity);
            } else requestStoragePermission(activity, requestCode);
        } else requestStoragePermission(activity, requestCode);
    }


    public static void requestStoragePermission(Activity activity, int requestCode) {
        // Requests only when the permission is not yet granted, so calling it when already granted
        // produces no result callback.
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    requestCode);
        }
    }

    public static boolean checkStoragePermissionsGranted(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void askForLocation(Activity activity, int requestCode){
        // Skips the request once DID_ASK_FOR_LOCATION is stored as true. This method reads that
        // flag but never sets it, so callers must.
        if(!MyUtility.GetBooleanImmortal(Constants.DID_ASK_FOR_LOCATION)){
            ActivityCompat.requestPermissions(activity, new
                    String[]{Manifest.permission.ACCESS_COARSE_LOCATION},requestCode);
        }
    }

    public static boolean checkLocationPermissionGranted(Activity activity){
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }
}
