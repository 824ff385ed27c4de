/*
 * Loads an AdMob interstitial for the ad unit in Key1, with location and birthday taken from
 * MpAdRequestParameters. The listener maps SDK events onto providerCallbacks under "Admob
 * Interstitial": leaving the app counts as a click and opening counts as shown. A loaded ad is
 * shown before success is reported, unless showAdWhenLoad is false or destroy has set disabled.
 */
package com.lorrevo.interstitialproviders;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lorrevo.classes.MpAdRequestParameters;
import com.lorrevo.providers.InterstitialAdProvider;

public class AdmobInterstitial extends InterstitialAdProvider {
	private InterstitialAd admobInterstitial;
	private boolean disabled = false;
	private boolean showAdWhenLoad = true;
	public AdmobInterstitial(Activity context,String key,boolean showAdWhenLoad){
		this.mContext = context;
		this.Key1=key;
		this.TypeName = "Admob Interstitial";
		this.showAdWhenLoad=showAdWhenLoad;
	}
public void initializeBanner(){
	admobInterstitial = new InterstitialAd(mContext);
	admobInterstitial.setAdUnitId(Key1);
	AdRequest adRequest = new AdRequest.Builder().setLocation(MpAdRequestParameters.location).setBirthday(MpAdRequestParameters.birthDate)
			.build();
	admobInterstitial.loadAd(adRequest);
	admobInterstitial.setAdListener(new AdListener() {
		public void onAdClosed() {
			super.onAdClosed();

		}

		public void onAdFailedToLoad(int error) {
			super.onAdFailedToLoad(error);

			providerCallbacks.InterstitialLoadFailed(TypeName);
		}

		public void onAdLeftApplication() {
			super.onAdLeftApplication();
			providerCallbacks.InterstitialAdClicked(TypeName);
		}

		public void onAdOpened() {
			super.onAdOpened();

			providerCallbacks.InterstitialShown(TypeName);
		}

		@Override
		public void onAdLoaded() {
			// destroy blocks only this path; failures, clicks and openings are still forwarded
			// after it.
			if (!disabled) {
				if(showAdWhenLoad){
					showAd();
				}
				providerCallbacks.InterstitialLoadSucceeded(TypeName);

			}
		}

	});
	this.providerCallbacks.InterstitialAdRequested(this.TypeName);
}

public void destroy() {
	disabled = true;
}

@Override
public void showAd() {
	// show is called whenever the object exists, whether or not loading has finished.
	if (admobInterstitial != null) {
		admobInterstitial.show();		
	}
}
}
