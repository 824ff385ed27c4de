package com.lorrevo.management;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lorrevo.classes.Constants;
import com.lorrevo.providers.InterstitialAdProvider;

/**
 * This variant shows the interstitial as soon as it loads, but only when the stored
 * INTERSTITIAL_COUNT equals exactly 7. No callbacks are forwarded.
 */
public class AdmobInterstitialManager extends InterstitialAdProvider {

    public InterstitialAd admobInterstitial;
    private boolean disabled = false;

    public AdmobInterstitialManager(Activity context, String key1) {

        mContext = context;
        Key1 = key1;
        TypeName = "Admob Interstitial";

        admobInterstitial = new InterstitialAd(mContext);
        // set the ad unit ID
        admobInterstitial.setAdUnitId(Key1);
    }

    /**
     * Each call sends a new request and replaces the listener that decides whether to show on
     * load.
     */
    public void loadBanner() {


        AdRequest adRequest = new AdRequest.Builder().build();
        // Start loading the ad now so that it is ready when it has to be shown.
        admobInterstitial.loadAd(adRequest);


        admobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

                Log.i("", "the ad interstitial is not loaded: " + errorCode);

            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();


            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();

                //reset the interstitial counter once it has reached 7
                if (Utility.GetIntInfo(mContext, Constants.INTERSTITIAL_COUNT) == 7) {
                    Utility.AddIntInfo(mContext, Constants.INTERSTITIAL_COUNT, 0);
                }

            }

            @Override
            public void onAdLoaded() {

                // If the count is not 7 or destroy() was called, the loaded ad is kept and can
                // still be shown through showAd().
                Log.i("", "the ad interstitial is loaded: ");

                //the interstitial is shown only when the counter has reached 7

                if (Utility.GetIntInfo(mContext, Constants.INTERSTITIAL_COUNT) == 7) {
                    //display the interstitial if it was loaded and if disabled is false
                    if (!disabled) admobInterstitial.show();
                }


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
     * This only stops showing. Loading and listener callbacks carry on.
     */
    public void destroy() {
        disabled = true;
    }

}
