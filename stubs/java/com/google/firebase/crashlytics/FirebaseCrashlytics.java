package com.google.firebase.crashlytics;

/**
 * Stand-in for Firebase Crashlytics, which can't be had here: it sends nothing.
 */
public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
    }
}
