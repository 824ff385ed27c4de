package com.dordanor.classes;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * Keeps one open unique device id for the app: the android id, or a random one where the device
 * has none, stored on the first sync.
 */
public class OpenUDID_manager {

    private static final String PREFS_NAME = "openudid_prefs";
    private static final String PREF_KEY = "openudid";
    private static String OpenUDID;

    public static void sync(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        OpenUDID = prefs.getString(PREF_KEY, null);
        if (OpenUDID == null) {
            OpenUDID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (OpenUDID == null || OpenUDID.length() < 15) {
                OpenUDID = UUID.randomUUID().toString();
            }
            prefs.edit().putString(PREF_KEY, OpenUDID).commit();
        }
    }

    public static String getOpenUDID() {
        return OpenUDID;
    }
}
