/*
 * Loads a Facebook Audience Network interstitial for the placement in Key1, with this object as
 * its listener, and forwards click, load, error and display events to providerCallbacks as
 * "Facebook Interstitial". Unlike the other providers shown here, it raises no request event, and
 * destroy also releases the SDK object.
 */
package com.lorrevo.interstitialproviders;

import android.app.Activity;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.lorrevo.providers.InterstitialAdProvider;

public class FacebookInterstitial extends InterstitialAdProvider implements
		InterstitialAdListener {
	private InterstitialAd facebookInterstitial;
	private boolean destroyed = false;
	private boolean showAdWhenLoad=true;

	public FacebookInterstitial(Activity context, String key1,boolean showAdWhenLoad) {
		this.mContext = context;
		this.Key1 = key1;
		this.TypeName = "Facebook Interstitial";
		this.showAdWhenLoad=showAdWhenLoad;
	}

	public void initializeBanner() {
		facebookInterstitial = new InterstitialAd(mContext,
				Key1);
		facebookInterstitial.setAdListener(this);

		facebookInterstitial.loadAd();

	}

	@Override
	public void onAdClicked(Ad ad) {
		this.providerCallbacks.InterstitialAdClicked(this.TypeName);

	}

	@Override
	public void onAdLoaded(Ad ad) {
		// After destroy a load is ignored; otherwise the ad is shown first, when showAdWhenLoad is
		// set, and success is reported after that.
		if (facebookInterstitial != null && destroyed == false) {
			if(showAdWhenLoad){
				showAd();
			}
			this.providerCallbacks.InterstitialLoadSucceeded(this.TypeName);
		}
	}

	@Override
	public void onError(Ad ad, AdError adError) {
		Log.i("", "the facebook_interstitial error is: "
				+ adError.getErrorMessage());
		this.providerCallbacks.InterstitialLoadFailed(this.TypeName);
	}

	@Override
	public void onInterstitialDismissed(Ad ad) {
		

	}

	@Override
	public void onInterstitialDisplayed(Ad ad) {
		
		this.providerCallbacks.InterstitialShown(this.TypeName);
	}

	@Override
	public void onLoggingImpression(Ad ad) {

	}

	/**
	 * The flag is set first so a load arriving afterwards is ignored, then the SDK ad is freed.
	 */
	public void destroy() {
		destroyed = true;
		if (facebookInterstitial != null) {
			facebookInterstitial.destroy();
		}
	}

	@Override
	public void showAd() {
		// Showing requires isAdLoaded. Otherwise the attempt is reported through
		// InterstitialLoadFailed, even if a success was reported earlier.
		if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
			facebookInterstitial.show();
		} else {
			providerCallbacks.InterstitialLoadFailed(TypeName);
		}
	}

}
