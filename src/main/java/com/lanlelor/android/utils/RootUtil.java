/*
 * Answers whether the device is rooted by delegating to MyUtility.isRooted.
 */
package com.lanlelor.android.utils;

public class RootUtil {

    public static boolean isDeviceRooted() {
        return MyUtility.isRooted();
    }
}
