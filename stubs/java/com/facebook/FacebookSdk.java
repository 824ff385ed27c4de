package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's core: facebook-core 4.42.0 is on Maven Central, but the
 * support library it needs (support-core-utils) is not, and without it sdkInitialize fails. This
 * one sends nothing.
 */
public final class FacebookSdk {

    public static void sdkInitialize(Context context) {
    }
}
