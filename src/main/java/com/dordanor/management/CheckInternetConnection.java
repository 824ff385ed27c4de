/*
 * Reports whether the system's active network exists and is connected, using the
 * ConnectivityManager of the given context. No request goes to any server. getActiveNetworkInfo is
 * null when there is no default network, which gives false.
 */
package com.dordanor.management;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class CheckInternetConnection {

    private Context mContext;

    public CheckInternetConnection(Context context) {
        mContext = context;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
