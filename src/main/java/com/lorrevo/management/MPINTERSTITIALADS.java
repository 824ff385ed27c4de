/*
 * Loads and shows interstitial ads through one static InterstitialManager, using the same
 * configuration flow as the banner class for the fixed FULL_SCREEN_SIZE. loadAd picks one of three
 * modes. Load-but-don't-show wins over counter mode, and counter mode wins over plain loading.
 * Counter mode keeps a persisted integer under Constants.INTERSTITIAL_COUNT through Utility. Calls
 * increment it, and an ad is shown when it reaches count. restart returns every mode setting to
 * its default.
 */
package com.lorrevo.management;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.lorrevo.classes.Constants;
import com.lorrevo.classes.InterstitialCallbacks;
import com.lorrevo.classes.InterstitialNames;
import com.lorrevo.classes.LoadingAdsConfigurations;
import com.lorrevo.classes.MPConfigurations;
import com.lorrevo.databases.AdvertisementDBHandler;
import com.lorrevo.databases.ConfigDBHandler;

public class MPINTERSTITIALADS {
	
	private static boolean newAdRequested;
	private static boolean configurationReceived;
	private static InterstitialCallbacks listener;
	private static GetMPConfiguration config;
	private static GetAdsModule getAdModule;
	private static InterstitialManager interstitialAdsManager;
	private static boolean loadAdsWithCounter;
	private static boolean loadAdsButDontShow;
	/**
	 * Default threshold of 7 calls; restart restores it.
	 */
	private static int count = 7;
	/**
	 * Passed to InterstitialManager.loadAd on each load; start still checks stored ads for
	 * FULL_SCREEN_SIZE whatever this holds.
	 */
	private static String size = Constants.FULL_SCREEN_SIZE;
	
	
	public static void setLoadAdsWithCounter(boolean loadAdsWithCounter) {
		MPINTERSTITIALADS.loadAdsWithCounter = loadAdsWithCounter;
	}
	
	public static void setLoadAdsButDontShow(boolean loadAdsButDontShow) {
		MPINTERSTITIALADS.loadAdsButDontShow = loadAdsButDontShow;
	}
	
	public static void setCount(int count) {
		MPINTERSTITIALADS.count = count;
	}
	
	private static void startDataBaseHandlers(Activity mContext){
		if (Constants.adb == null) {
			Constants.adb = new AdvertisementDBHandler(mContext, null, null, Constants.DATABASE_VERSION);
		}
		
		if (Constants.cdb == null) {
			Constants.cdb = new ConfigDBHandler(mContext, null, null, Constants.DATABASE_VERSION);
		}
	}
	
	public static void setSize(String size){
		// Only a different size destroys and drops the manager, so the next load builds a fresh
		// one; passing the current size changes nothing.
		if (!MPINTERSTITIALADS.size.equals(size)) {
			destroyAd();
			interstitialAdsManager = null;
			MPINTERSTITIALADS.size = size;
		}
	}

	public static void initialize(Context context) {
	}
	
	public static void start(final Activity mContext){
		
		startDataBaseHandlers(mContext);
		newAdRequested = false;
		configurationReceived = false;
		
		if (Constants.adb.getAllAds(Constants.FULL_SCREEN_SIZE) != null) {
			// if ad exist load it and prepare the new content while it is showing
			configurationReceived = true;
		}
		config = new GetMPConfiguration(mContext,  new LoadingAdsConfigurations() {
			
			@Override
			public void NewAdsModuleLoaded() {
				
			}
			
			@Override
			public void ConfigurationsLoaded(MPConfigurations configurations, Boolean configFailed, Boolean adsChanged) {
				if (configFailed || adsChanged) {
					// then try to load from new ads module
					getAdModule = new GetAdsModule(mContext, new LoadingAdsConfigurations() {
						
						@Override
						public void NewAdsModuleLoaded() {
							// Serves a request that arrived before configuration was ready.
							if (newAdRequested && !configurationReceived) {
								loadAd(mContext);
							}
							configurationReceived = true;
						}
						
						@Override
						public void ConfigurationsLoaded(MPConfigurations configurations, Boolean configFailed, Boolean adsChanged) {
							
						}
					});
					
					getAdModule.execute();
					
				} else {
					// so this is the first time we received config and we have to load an ad
					if (newAdRequested && !configurationReceived) {
						loadAd(mContext);
					}
					configurationReceived = true;
				}
			}
		});
		
		config.execute();
		
	}
	
	public static void setListener(InterstitialCallbacks listener) {
		MPINTERSTITIALADS.listener = listener;
	}
	
	public static void loadNewAd(Activity activity){
		Log.i("", "the interstitial ads manager status is: " + configurationReceived + " " + newAdRequested);
		newAdRequested = true;
		if (configurationReceived) {
			loadAd(activity);
		}
	}
	
	public static void iterate(){
		if (interstitialAdsManager != null) {
			interstitialAdsManager.iterateThroughAds();
		}
	}

	public static void interstitialIsShown(Activity activity) {
		Log.i("", "the interstitial shown is: ");
		if (loadAdsWithCounter) {
			// Resets the manager only when the persisted counter equals count, the value at which
			// loadAdWithCounter shows an ad without incrementing.
			if (Utility.GetIntInfo(activity, Constants.INTERSTITIAL_COUNT) == count) {
				Log.i("", "loading ad: reset from callback");
				interstitialAdsManager.resetManagerForCount();
			}
		}
		
	}
	
	private static void loadAd(Activity activity) {
		// Checked first, so load-but-don't-show overrides counter mode when both flags are set.
		if (loadAdsButDontShow) {
			loadAdDontShowWithCounter(activity);
		}
		else if (loadAdsWithCounter) {
			loadAdWithCounter(activity);
		} else {
			loadAdNoCount(activity);
		}
	}
	
	private static void loadAdNoCount(Activity activity) {
		Log.i("", "the ads manager status loading ad no count");
		// Each call discards the previous manager and builds a new one, with the listener attached
		// before loading starts.
		destroyAd();
		interstitialAdsManager = new InterstitialManager(activity);
		if (listener != null) {
			interstitialAdsManager.setInterstitialListener(listener);
		}
		interstitialAdsManager.loadAd(size);
	}
	
	private static void loadAdDontShowWithCounter(Activity activity) {
		Log.i("", "the ads manager status loading ad dont show");
		// In the two counter modes the manager is created once and reused, with automatic showing
		// turned off and the threshold passed in.
		if (interstitialAdsManager == null) {
			interstitialAdsManager = new InterstitialManager(activity);
			if (listener != null) {
				interstitialAdsManager.setInterstitialListener(listener);
			}
			interstitialAdsManager.showAdWhenLoad(false);
			interstitialAdsManager.setCount(count);
		}
		// Loads only when nothing is loaded yet, so repeated calls never discard an ad that is
		// ready.
		if (!interstitialAdsManager.didLoadAnAd()) {
			resetAdsManager();
			interstitialAdsManager.loadAd(size);
		}
	}
	
	public static void showAdWithCounter(Activity activity) {
		Log.i("", "the ads manager status loading ad with count = " + Utility.GetIntInfo(activity, Constants.INTERSTITIAL_COUNT) + " / " + count);
		if (interstitialAdsManager != null) {
			// Shows when the counter is a nonzero multiple of count; otherwise adds 1. With count
			// 7, counters 0 to 6 increment and 7 shows without incrementing. count must not be 0,
			// as the modulo would throw ArithmeticException.
			if ((Utility.GetIntInfo(activity, Constants.INTERSTITIAL_COUNT) % count) == 0 && Utility.GetIntInfo(activity, Constants.INTERSTITIAL_COUNT) != 0) {
				// interstitial should be loaded
				if (interstitialAdsManager.didLoadAnAd()) {
					interstitialAdsManager.showAd(true);
				}
				
			} else {
				// just add 1
				Utility.AddIntInfo(activity, Constants.INTERSTITIAL_COUNT,Utility.GetIntInfo(activity, Constants.INTERSTITIAL_COUNT) + 1);
			}
		}
	}
	
	public static void showAdWithoutCounter(Activity activity) {
		if (interstitialAdsManager != null) {
			// Does nothing until an ad has loaded; the counter is neither read nor changed.
			if (interstitialAdsManager.didLoadAnAd()) {
				// interstitial should be loaded
				interstitialAdsManager.showAd(true);
			}
		}
	}
	
	private static void loadAdWithCounter(Activity activity) {
		Log.i("", "the ads manager status loading ad with count");
		if (interstitialAdsManager == null) {
			interstitialAdsManager = new InterstitialManager(activity);
			if (listener != null) {
				interstitialAdsManager.setInterstitialListener(listener);
			}
			interstitialAdsManager.showAdWhenLoad(false);
			interstitialAdsManager.setCount(count);
		}
		Log.i("", "loading ad: " + Utility.GetIntInfo(activity, Constants.INTERSTITIAL_COUNT) + " " + interstitialAdsManager.didLoadAnAd());
		// Uses equality rather than modulo: with count 7, a counter of 7 shows, but 14 falls to
		// the increment branch. The show branch never increments.
		if (Utility.GetIntInfo(activity, Constants.INTERSTITIAL_COUNT) == count && Utility.GetIntInfo(activity, Constants.INTERSTITIAL_COUNT) != 0) {
			// interstitial should be shown
			if (interstitialAdsManager.didLoadAnAd()) {
				interstitialAdsManager.showAd(true);
			} else {
				// With nothing loaded yet, the manager is reset and told to show as soon as the
				// load completes, so this request still ends in an ad.
				resetAdsManager();
				interstitialAdsManager.showAdWhenLoad(true);
				interstitialAdsManager.loadAd(size);
			}
			
		} else {
			// Preloads silently while counting, so an ad is ready when the counter reaches count;
			// the counter is incremented either way.
			if (!interstitialAdsManager.didLoadAnAd()) {
				resetAdsManager();
				interstitialAdsManager.showAdWhenLoad(false);
				interstitialAdsManager.loadAd(size);
			}
			// just add 1
			Utility.AddIntInfo(activity, Constants.INTERSTITIAL_COUNT,Utility.GetIntInfo(activity, Constants.INTERSTITIAL_COUNT) + 1);
		}
	}
	
	public static void destroyAd(){
		if (interstitialAdsManager != null) {
			interstitialAdsManager.destroy();
		}
	}
	
	public static void destroyAd(InterstitialNames interstitial){
		if (interstitialAdsManager != null) {
			// Passes the named interstitial to the manager instead of destroying all of it.
			interstitialAdsManager.destroy(interstitial);
		}
	}
	
	public static void resetAdsManager(){
		if (interstitialAdsManager != null) {
			interstitialAdsManager.resetManager();
		}
	}
	
	/**
	 * Resets mode settings, listener and size to their defaults; newAdRequested and
	 * configurationReceived are left as they are.
	 */
	public static void restart(){
		resetAdsManager();
		interstitialAdsManager = null;
		listener = null;
		loadAdsWithCounter = false;
		loadAdsButDontShow = false;
		count = 7;
		size = Constants.FULL_SCREEN_SIZE;
	}

}
