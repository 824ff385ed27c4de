package com.lanlelor.android.utils;

import android.os.Build;

import java.io.File;

/**
 * Tells whether the device looks rooted: a test-keys build, or a su binary or Superuser app in
 * one of the usual places.
 */
public class RootUtil {

    private static final String[] ROOT_FILES = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su",
            "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};

    public static boolean isDeviceRooted() {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String path : ROOT_FILES) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
