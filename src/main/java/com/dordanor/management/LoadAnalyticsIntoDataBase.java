/*
 * Fills the Analytics object read from storage with the device id, model, OS version, app version
 * and language, and stores it. When asked, it then listens for location fixes. Each fix runs a
 * background task that looks up the country with Geocoder, but only when
 * DordaNorUtils.shouldNotUseOldCachedCountryName asks for it, and keeps the result in the Globals
 * preferences. Back on the main thread, the task writes the country and coordinates into the same
 * analytics object and stores it again. getDataWithoutLocationToDataBase must run before any fix
 * arrives, including one from loadLocation, because it creates the object that onLocationChanged
 * writes to.
 */
package com.dordanor.management;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

import com.dordanor.classes.Analytics;
import com.dordanor.classes.AnalyticsLoaded;
import com.dordanor.classes.Globals;
import com.dordanor.classes.OpenUDID_manager;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Stores the device data that every post carries (DordaNorUtils.addAnalyticsObject) and adds the
 * location to it when one arrives, then tells loaded.
 */
public class LoadAnalyticsIntoDataBase implements LocationListener {

    /**
     * Set by the caller before the first store, so it is told of each store. While it is null,
     * stores still happen but no one is told.
     */
    public AnalyticsLoaded loaded;
    private Context mContext;
    private boolean loadLocation;
    private LocationManager locMan;
    private Analytics analytics;

    public LoadAnalyticsIntoDataBase(Context context, boolean loadLocation) {
        mContext = context;
        this.loadLocation = loadLocation;
        locMan = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Stores the device data at once. With loadLocation and the location permission, it also
     * listens to the enabled location providers; each fix is added by onLocationChanged.
     */
    public void getDataWithoutLocationToDataBase() {
        analytics = DordaNorUtils.getAnalyticsObject(mContext);
        // OpenUDID_manager.sync has to have run before this, or the id read here is null.
        analytics.DeviceId = OpenUDID_manager.getOpenUDID();
        analytics.DeviceModel = Build.MODEL;
        analytics.OSVersion = Build.VERSION.RELEASE;
        try {
            // When the package lookup fails, AppVersion keeps the value read from storage.
            analytics.AppVersion = mContext.getPackageManager()
                    .getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        analytics.Language = Locale.getDefault().getLanguage();
        DordaNorUtils.addAnalyticsObject(mContext, analytics);
        if (loaded != null) {
            // false because nothing stored so far holds a new location.
            loaded.dataBaseLoaded(analytics, false);
        }
        if (loadLocation && DordaNorUtils.isLocationPermissionEnabled(mContext)) {
            for (String provider : locMan.getProviders(true)) {
                // Asks each enabled provider for updates no more often than every 60000 ms or 100
                // metres, delivered on the main looper. The updates go on until
                // stopLocationListener.
                locMan.requestLocationUpdates(provider, 60000, 100, this, Looper.getMainLooper());
            }
        }
    }

    /**
     * Adds the newest last known location of the providers this app may use, when the permission
     * is given.
     */
    public void loadLocation() {
        if (!DordaNorUtils.isLocationPermissionEnabled(mContext)) {
            return;
        }
        Location newest = null;
        // getProviders(false) also lists disabled providers. Of all their last known fixes, the
        // one with the largest time wins; for example, a fix at time 1000 beats one at 900.
        for (String provider : locMan.getProviders(false)) {
            Location location = locMan.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        if (newest != null) {
            onLocationChanged(newest);
        }
    }

    public void stopLocationListener() {
        locMan.removeUpdates(this);
    }

    /**
     * The country is looked up again only when the fix is far from the last looked-up one.
     */
    @Override
    public void onLocationChanged(final Location location) {
        // Geocoder lookups can block, so they run off the main thread. The analytics object is
        // changed only in onPostExecute, on the main thread.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                if (DordaNorUtils.shouldNotUseOldCachedCountryName(mContext, location)) {
                    // Stays "" when the lookup throws or finds no country name. The coordinates
                    // are still stored with it.
                    String country = "";
                    try {
                        List<Address> addresses = new Geocoder(mContext, Locale.ENGLISH)
                                .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        if (addresses != null && !addresses.isEmpty() && addresses.get(0).getCountryName() != null) {
                            country = addresses.get(0).getCountryName();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    DordaNorUtils.AddInfo(mContext, Globals.OLD_COUNTRY, country);
                    DordaNorUtils.AddInfo(mContext, Globals.OLD_LATTITUDE, String.valueOf(location.getLatitude()));
                    DordaNorUtils.AddInfo(mContext, Globals.OLD_LONGITUDE, String.valueOf(location.getLongitude()));
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Read back from preferences, so a fix near the last looked-up one reuses the
                // cached country.
                analytics.Country = DordaNorUtils.GetInfo(mContext, Globals.OLD_COUNTRY);
                analytics.GeoLatitude = location.getLatitude();
                analytics.GeoLongitude = location.getLongitude();
                DordaNorUtils.addAnalyticsObject(mContext, analytics);
                if (loaded != null) {
                    loaded.dataBaseLoaded(analytics, true);
                }
            }
        }.execute();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
