/*
 * Drives an InMobi interstitial. The constructor initialises the InMobi SDK with Key1 and sets the
 * shared location and age globally; initializeBanner then creates the ad for the placement in
 * Key2, reports the request and starts the load. Load results and interactions go to
 * providerCallbacks as "Inmobi Interstitial". The display, dismissal and reward callbacks are
 * empty, so this class raises no shown event. destroy only stops a later load from being shown or
 * reported.
 */
package com.lorrevo.interstitialproviders;

import android.app.Activity;
import android.util.Log;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;
import com.lorrevo.classes.MpAdRequestParameters;
import com.lorrevo.management.Utility;
import com.lorrevo.providers.InterstitialAdProvider;

import java.util.Map;

public class InmobiInterstitial extends InterstitialAdProvider implements
		InMobiInterstitial.InterstitialAdListener2 {
	private InMobiInterstitial inmobiInterstitial;
	private boolean disabled = false;
	private boolean showAdWhenLoad=true;

	public InmobiInterstitial(Activity context, String key1, String key2,boolean showAdWhenLoad) {
		this.mContext = context;
		this.Key1 = key1;
		this.Key2 = key2;
		// SDK setup runs in the constructor, so each new instance calls init again and overwrites
		// the global location and age.
		InMobiSdk.init(mContext, Key1);
		InMobiSdk.setLocation(MpAdRequestParameters.location);
		// If the age text from Utility.getAge does not parse, no age is set and construction
		// continues.
		if (MpAdRequestParameters.birthDate != null) {
			try {
				InMobiSdk.setAge(Integer.parseInt(Utility
						.getAge(MpAdRequestParameters.birthDate)));
			} catch (NumberFormatException e) {
			}
		}
		this.TypeName="Inmobi Interstitial";
		this.showAdWhenLoad=showAdWhenLoad;
	}

	public void initializeBanner() {
		// Key2 must be a decimal long; otherwise Long.parseLong throws NumberFormatException
		// before the request is reported or the load starts.
		inmobiInterstitial = new InMobiInterstitial(mContext,
				Long.parseLong(Key2), this);
		this.providerCallbacks.InterstitialAdRequested(this.TypeName);
		inmobiInterstitial.load();

	}

	@Override
	public void showAd() {
		if (inmobiInterstitial != null) {
			inmobiInterstitial.show();
		}
	}

	@Override
	public void onAdDismissed(InMobiInterstitial interstitial) {

	}

	@Override
	public void onAdDisplayFailed(InMobiInterstitial interstitial) {

	}

	@Override
	public void onAdDisplayed(InMobiInterstitial interstitial) {

	}

	@Override
	public void onAdInteraction(InMobiInterstitial interstitial, Map<Object, Object> params) {
		this.providerCallbacks.InterstitialAdClicked(this.TypeName);

	}

	@Override
	public void onAdLoadFailed(InMobiInterstitial interstitial, InMobiAdRequestStatus status) {
		// The status only feeds the log line; the failure is reported whether or not it is
		// present.
		if (status != null) {
			Log.i("", "inmobi rect is failed " + status.getMessage());
		}
		this.providerCallbacks.InterstitialLoadFailed(TypeName);

	}

	@Override
	public void onAdLoadSucceeded(InMobiInterstitial interstitial) {
		Log.i("", "the inmobi interstitial is loaded");
		// As in the other providers, the ad is shown before success is reported, and a destroyed
		// instance does neither.
		if (!disabled) {
			if(showAdWhenLoad){
				showAd();
			}		
			this.providerCallbacks
					.InterstitialLoadSucceeded(this.TypeName);
		}
	}

	@Override
	public void onAdReceived(InMobiInterstitial interstitial) {

	}

	@Override
	public void onAdRewardActionCompleted(InMobiInterstitial interstitial, Map<Object, Object> rewards) {

	}

	@Override
	public void onAdWillDisplay(InMobiInterstitial interstitial) {

	}

	@Override
	public void onUserLeftApplication(InMobiInterstitial interstitial) {

	}
	public void destroy() {
		disabled = true;
	}

}
