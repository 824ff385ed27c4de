/*
 * Wraps an Adfalcon interstitial behind the common InterstitialAdProvider interface.
 * initializeBanner builds targeting from the shared MpAdRequestParameters, starts the load and
 * reports the request. The SDK then calls back into this object, which forwards load, failure,
 * click and display events to providerCallbacks under the name "Adfalcon Interstitial". After
 * destroy, a late load is neither reported nor shown.
 */
package com.lorrevo.interstitialproviders;

import android.app.Activity;
import android.util.Log;

import com.lorrevo.classes.MpAdRequestParameters;
import com.lorrevo.management.Utility;
import com.lorrevo.providers.InterstitialAdProvider;
import com.noqoush.adfalcon.android.sdk.ADFAd;
import com.noqoush.adfalcon.android.sdk.ADFInterstitial;
import com.noqoush.adfalcon.android.sdk.ADFListener;
import com.noqoush.adfalcon.android.sdk.ADFTargetingParams;
import com.noqoush.adfalcon.android.sdk.constant.ADFErrorCode;

public class AdfalconInterstitial extends InterstitialAdProvider implements
		ADFListener {
	private ADFInterstitial adfInterstitial;
	/**
	 * Set by destroy and checked only in onLoadAd.
	 */
	private boolean disabled = false;
	/**
	 * The accepted ad that showAd displays; it stays null until onLoadAd stores one.
	 */
	private ADFAd ad;
	private boolean showAdWhenLoad = true;

	public AdfalconInterstitial(Activity context, String key,
			boolean showAdWhenLoad) {
		mContext = context;
		this.Key1 = key;
		TypeName = "Adfalcon Interstitial";
		this.showAdWhenLoad = showAdWhenLoad;
	}

	public void initializeBanner() {
		ADFTargetingParams targetingParameters = new ADFTargetingParams();
		// The age is sent only when the birth date yields a number; if the text from
		// Utility.getAge does not parse, the age is left out and the request still goes ahead.
		if (MpAdRequestParameters.birthDate != null) {
			try {
				targetingParameters.setAge(Integer.parseInt(Utility
						.getAge(MpAdRequestParameters.birthDate)));
			} catch (NumberFormatException e) {
			}
		}
		if (MpAdRequestParameters.location != null) {
			targetingParameters
					.setLocationLatitude(MpAdRequestParameters.location
							.getLatitude());
			targetingParameters
					.setLocationLongitude(MpAdRequestParameters.location
							.getLongitude());
		}

		adfInterstitial = new ADFInterstitial(mContext,
				this.Key1, this, targetingParameters);
		adfInterstitial.loadInterstitialAd();
		adfInterstitial.setListener(this);
		Log.i("adfalcon",
				"the adfalcon listener callbacks: onRequestAd");
		this.providerCallbacks.InterstitialAdRequested(this.TypeName);
	}

	@Override
	public void onDismissAdScreen(ADFAd ad) {
		// Do nothing

	}

	@Override
	public void onError(ADFAd ad, ADFErrorCode error, String message) {
		if(error!=null){
			Log.i("adfalcon",
					"the adfalcon listener callbacks: onError" +error.toString() +"/"+ message);	
		}else{
			Log.i("adfalcon",
					"the adfalcon listener callbacks: onError/" + message);	
		}
		

		this.providerCallbacks.InterstitialLoadFailed(this.TypeName);
	}

	/**
	 * Leaving the application is the event this provider counts as a click.
	 */
	@Override
	public void onLeaveApplication() {
		Log.i("adfalcon",
				"the adfalcon listener callbacks: onClick");
		this.providerCallbacks.InterstitialAdClicked(this.TypeName);

	}

	@Override
	public void onLoadAd(ADFAd ad) {
		// Only interstitial ads on a provider that has not been destroyed are accepted. Success is
		// reported first and the ad is shown afterwards when showAdWhenLoad is set, so callers
		// that pass false must call showAd themselves.
		if (ad instanceof ADFInterstitial && disabled == false) {
			Log.i("adfalcon",
					"the adfalcon listener callbacks: onLoadAd");
			this.providerCallbacks.InterstitialLoadSucceeded(this.TypeName);
			this.ad = ad;
			if(showAdWhenLoad){
				showAd();
			}
		}

	}

	@Override
	public void onPresentAdScreen(ADFAd ad) {
		this.providerCallbacks.InterstitialShown(this.TypeName);

	}

	public void destroy() {
		disabled = true;
	}

	@Override
	public void showAd() {
		// Does nothing until onLoadAd has stored an ad.
		if (ad != null) {

			((ADFInterstitial) ad).showInterstitialAd();
		}
	}
}
