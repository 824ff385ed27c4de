/*
 * Wraps a Google Mobile Ads interstitial for the app's interstitial provider type. loadBanner
 * requests an ad, and its listener tracks whether one is ready; on load it shows the ad by itself
 * when a stored counter equals 7. destroy sets a flag that blocks both this automatic show and
 * showAd, but the ad object itself is kept.
 */
package com.lanlelor.android.utils;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lorrevo.providers.InterstitialAdProvider;
import com.lanlelor.android.raw.Constants;

public class AdmobInterstitial extends InterstitialAdProvider {
	private InterstitialAd admobInterstitial;
	private boolean disabled = false;

	/**
	 * True from a successful load until the ad opens or a later load fails.
	 */
	private boolean adLoaded = false;

    public boolean isAdLoaded() {
        return adLoaded;
    }

    /**
     * The key becomes the ad unit id in loadBanner.
     */
    public AdmobInterstitial(Activity context, String key) {
		mContext = context;
		Key1 = key;
		TypeName = "Admob Interstitial";
	}

	public void loadBanner() {
		admobInterstitial = new InterstitialAd(mContext);
		admobInterstitial.setAdUnitId(Key1);
		AdRequest adRequest = new AdRequest.Builder().build();
		admobInterstitial.loadAd(adRequest);
        admobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                adLoaded = false;
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                adLoaded = false;
            }

            @Override
            public void onAdLoaded() {
                adLoaded = true;
                // Only an exact count of 7 triggers a show, after which the counter is stored as
                // 0. A stored count of 8, for example, never shows an ad here.
                if (MyUtility.GetIntInfo(Constants.INTERSTITIAL_COUNT) == 7 && !disabled) {
                    admobInterstitial.show();
                    MyUtility.AddIntInfo(Constants.INTERSTITIAL_COUNT, 0);
                }
            }
        });
	}

	@Override
	public void showAd() {
		if (!disabled) {
			// Null until loadBanner has been called.
			if (admobInterstitial != null) {
				admobInterstitial.show();
			}
		}
	}

	public void destroy() {
		disabled = true;
	}
}
