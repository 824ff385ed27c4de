package com.lorrevo.management;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lorrevo.classes.InterstitialCallbacks;
import com.lorrevo.providers.InterstitialAdProvider;

/**
 * Wraps one AdMob InterstitialAd and reports its lifecycle to an optional InterstitialCallbacks
 * listener, tagging every callback with TypeName.
 */
public class AdmobAppOpenInterstitialManager extends InterstitialAdProvider {

public InterstitialAd admobInterstitial;
/**
 * Set only by destroy(). Once it is true, showAd() does nothing, but load callbacks still reach
 * the listener.
 */
private boolean disabled = false;
private boolean adLoaded = false;
/**
 * Both status flags are false while a request is pending, and each request sets at most one of
 * them.
 */
private boolean failedToLoadAd = false;

private InterstitialCallbacks interstitialListener;


public boolean isAdLoaded() {
    return adLoaded;
}

public boolean isFailedToLoadAd() {
    return failedToLoadAd;
}

public void setInterstitialListener(InterstitialCallbacks interstitialListener) {
    this.interstitialListener = interstitialListener;
}

public AdmobAppOpenInterstitialManager(Activity context, String key1) {
    mContext = context;
    Key1 = key1;
    TypeName = "Admob Interstitial";

    admobInterstitial = new InterstitialAd(mContext);
    // set the ad unit ID
    admobInterstitial.setAdUnitId(Key1);
}

/**
 * Both flags are cleared before the request so that a later poll reflects only this load.
 */
public void loadInterstitial() {

    //make sure to set the ad to be not loaded
    adLoaded = false;
    failedToLoadAd = false;

    AdRequest adRequest = new AdRequest.Builder().build();
    // Start loading the ad now so that it is ready when it has to be shown.
    admobInterstitial.loadAd(adRequest);


    // The listener is replaced on every call. Each callback reads interstitialListener when it
    // fires, so the listener can be set before or after loading.
    admobInterstitial.setAdListener(new AdListener() {
        @Override
        public void onAdClosed() {
            super.onAdClosed();
            //notify the activity that the interstitial was closed
            if (interstitialListener != null) interstitialListener.InterstitialClosed(TypeName);
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            failedToLoadAd = true;
            //notify the activity that the interstitial failed to load
            if (interstitialListener != null) interstitialListener.InterstitialLoadFailed(TypeName);
            Log.i("", "the ad interstitial is not loaded: " + errorCode);
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
            //notify the activity that the interstitial was clicked
            if (interstitialListener != null) interstitialListener.InterstitialAdClicked(TypeName);
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();

            //notify the activity that the interstitial was shown
            if (interstitialListener != null) interstitialListener.InterstitialShown(TypeName);
        }

        // adLoaded is set before the listener is told, so isAdLoaded() is already true inside
        // InterstitialLoadSucceeded.
        @Override
        public void onAdLoaded() {

            Log.i("", "the ad interstitial is loaded: ");

            //change the status of the ad to be loaded.
            adLoaded = true;

            //notify the activity that an interstitial was loaded
            if (interstitialListener != null) interstitialListener.InterstitialLoadSucceeded(TypeName);
        }
    });


}

@Override
public void showAd() {
    if (!disabled) {
        if (admobInterstitial != null) admobInterstitial.show();
    }
}

/**
 * This only blocks later showAd() calls. The InterstitialAd and its listener stay in place.
 */
public void destroy() {
    disabled = true;
}

}
