package com.lorrevo.management;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.lorrevo.classes.Advertisement;
import com.lorrevo.classes.Constants;
import com.lorrevo.classes.InterstitialCallbacks;
import com.lorrevo.classes.LoadingAdsConfigurations;
import com.lorrevo.classes.MPConfigurations;
import com.lorrevo.databases.AdvertisementDBHandler;
import com.lorrevo.databases.ConfigDBHandler;

/**
 * Drives the app-open interstitial through static state only, so there is one manager per process,
 * shared by every caller. Ads are read from Constants.adb for the current size.
 */
public class MPInterstitialAdsAppOpen{

	private static GetMPConfiguration config;
	private static AdmobAppOpenInterstitialManager admobInterstitialManager;
	private static String admobKey;
	/**
	 * newAdRequested records a loadNewAd call that arrived before configuration;
	 * configurationReceived decides whether loadNewAd may load at once.
	 */
	private static boolean newAdRequested,configurationReceived;
	private static GetAdsModule getAdModule;
	private static InterstitialCallbacks listener;
	private static String size=Constants.FULL_SCREEN_APP_OPEN_SIZE;

	public static void initialize(Context context) {
	}

	/*function to set an interstitial ads listener for listening to the events of the available ad
	*/
	public static void setListener(InterstitialCallbacks listener){
		MPInterstitialAdsAppOpen.listener=listener;
		// The manager is created lazily in loadAd, which applies the stored listener itself; this
		// branch covers a manager that already exists.
		if(admobInterstitialManager!=null){
			admobInterstitialManager.setInterstitialListener(listener);
		}
	}



	private static void startDataBaseHandlers(Activity context) {
		if(Constants.adb == null) {
			Constants.adb = new AdvertisementDBHandler(context, null, null, Constants.DATABASE_VERSION);
		}
		if(Constants.cdb ==null){
			Constants.cdb = new ConfigDBHandler(context,null,null,Constants.DATABASE_VERSION);
		}
	}

	/*function to set the size of the ad
	*/
	public static void setSize(String size){
		MPInterstitialAdsAppOpen.size=size;
	}

	/*function to tell if the manager has any ad unit stored for the current size
	*/
	public static boolean hasAdUnit(){
		// Constants.adb must already exist, so start has to run first.
		Advertisement[] adsList=Constants.adb.getAllAds(size);
		return adsList!=null && adsList.length>0;
	}


	/* Function to start the ads manager, enables a loading of ads
	*/
	public static void start(final Activity mContext) {
		startDataBaseHandlers(mContext);
		newAdRequested=false;
		configurationReceived=false;
		Advertisement[] adsList=Constants.adb.getAllAds(size);
		// Ads stored by an earlier run let loadNewAd load at once, without waiting for the
		// configuration request.
		if(adsList!=null && adsList.length>0){
			configurationReceived=true;
		}
		config=new GetMPConfiguration(mContext, new LoadingAdsConfigurations() {
			@Override
			public void NewAdsModuleLoaded() {
			}

			@Override
			public void ConfigurationsLoaded(MPConfigurations configurations, Boolean configLoadFailed, Boolean adsChanged) {
				// On either flag the ads module is fetched instead, and any pending load waits
				// for its NewAdsModuleLoaded.
				if(configLoadFailed || adsChanged) {
					getAdModule = new GetAdsModule(mContext, new LoadingAdsConfigurations() {
						@Override
						public void NewAdsModuleLoaded() {
							// Only a request made while waiting is served here; if
							// configurationReceived was already true, loadNewAd has loaded already
							// and a second load is avoided.
							if(newAdRequested && configurationReceived == false){
								loadAd(mContext);
							}
							configurationReceived = true;
						}

						@Override
						public void ConfigurationsLoaded(MPConfigurations configurations, Boolean configLoadFailed, Boolean adsChanged) {
						}
					});
					getAdModule.execute();
				}else{
					if(newAdRequested && configurationReceived == false){
						loadAd(mContext);
					}
					configurationReceived = true;
				}
			}
		});
		config.execute();
	}


	/** Function to load a new interstitial ad, while the first manager is ready, a new ads request can be made
	 */
	public static void loadNewAd(final Activity mContext) {
		Log.i("","the interstitial ads manager status is: " + configurationReceived+" "+newAdRequested);
		newAdRequested = true;
		// Otherwise the request stays pending and the start callbacks perform the load.
		if(configurationReceived == true){
			loadAd(mContext);
		}
	}


	/*this private function loads the new ad*/
	private static void loadAd(Activity mContext) {
		Advertisement[] adsList = Constants.adb.getAllAds(size);
		if (adsList != null && adsList.length > 0) {
			// Only the first stored ad's key is used, and the manager is built with it once, so a
			// later key never reaches an existing manager.
			admobKey = adsList[0].getKey1();
			Log.i("", "the ads manager status loading ad:  " + admobKey);
			if(admobInterstitialManager == null)
            {
                admobInterstitialManager = new AdmobAppOpenInterstitialManager(mContext, admobKey);
				if(listener!=null){
					admobInterstitialManager.setInterstitialListener(listener);
				}
            }
            Log.i("","the interstitial count is: " + Utility.GetIntInfo(mContext,Constants.INTERSTITIAL_COUNT));
			admobInterstitialManager.loadInterstitial();
		} else {
			// With no stored ads, the key is cleared and nothing is loaded.
			admobKey = "";
		}
	}



	/*Function to show the ad if it has been loaded, otherwise it does nothing
	*/
	public static void showAd() {
		// When no ad is loaded, nothing happens.
		if(admobInterstitialManager != null && admobInterstitialManager.admobInterstitial.isLoaded()) {
			admobInterstitialManager.showAd();
		}
	}


	/*function to return if the ad has been loaded or not
	*/
	public static boolean didLoadAd(){
		if(admobInterstitialManager != null && admobInterstitialManager.admobInterstitial.isLoaded()){
			return true;
		}else{
			return false;
		}
	}

	/*
	Lets you know if the manager failed to load an ad*/
	public static boolean didFailToLoadAd(){
		if(admobInterstitialManager!=null){
			return admobInterstitialManager.isFailedToLoadAd();
		}
		return false;
	}

	public static void destroy(){
		if(admobInterstitialManager!=null){
			admobInterstitialManager.destroy();
		}
	}


}
