/*
 * Shows banner ads from static state. start() resets the request flags and runs a
 * GetMPConfiguration task. That task's callback marks configuration as received. If the
 * configuration failed or the ads changed, it first runs a GetAdsModule task, and that task's
 * callback marks it instead. loadNewAd() records a request and loads at once if configuration is
 * ready; otherwise whichever callback finishes first serves the pending request. loadAd() builds a
 * BannerAdsManager from either a layout resource id or a ViewGroup, whichever setter ran last.
 */
package com.lorrevo.management;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.lorrevo.classes.BannerCallbacks;
import com.lorrevo.classes.Constants;
import com.lorrevo.classes.LoadingAdsConfigurations;
import com.lorrevo.classes.MPConfigurations;
import com.lorrevo.databases.AdvertisementDBHandler;
import com.lorrevo.databases.ConfigDBHandler;

public class LORREVO {
	
	/**
	 * Cleared by start and set by loadNewAd; a configuration callback that sees it set while
	 * configurationReceived is still false performs the deferred load.
	 */
	private static boolean newAdRequested;
	/**
	 * True once stored banner ads exist or a configuration callback has finished; loadNewAd loads
	 * directly only while it is true.
	 */
	private static boolean configurationReceived;
	private static BannerCallbacks listener;
	private static GetMPConfiguration config;
	private static GetAdsModule getAdModule;
	private static BannerAdsManager bannerAdsManager;
	/**
	 * -1 means no resource id; setLayout and setLayoutResourceId each clear the other field, so at
	 * most one layout source is active.
	 */
	private static int layoutResourceId = -1;
	private static ViewGroup layout;
	
	private static void startDataBaseHandlers(Activity mContext){
		if (Constants.adb == null) {
			Constants.adb = new AdvertisementDBHandler(mContext, null, null, Constants.DATABASE_VERSION);
		}
		
		if (Constants.cdb == null) {
			Constants.cdb = new ConfigDBHandler(mContext, null, null, Constants.DATABASE_VERSION);
		}
	}

	public static void initialize(Context context) {
	}
	
	public static void start(final Activity mContext){
		
		startDataBaseHandlers(mContext);
		newAdRequested = false;
		configurationReceived = false;
		
		// With ads already stored, requests need not wait for fresh configuration, so loading is
		// allowed at once.
		if (Constants.adb.getAllAds(Constants.getBannerAdSize(mContext)) != null) {
			// if ad exist load it and prepare the new content while it is showing
			configurationReceived = true;
		}
		config = new GetMPConfiguration(mContext,  new LoadingAdsConfigurations() {
			
			@Override
			public void NewAdsModuleLoaded() {
				
			}
			
			@Override
			public void ConfigurationsLoaded(MPConfigurations configurations, Boolean configFailed, Boolean adsChanged) {
				// On failure or changed ads, readiness is set only after GetAdsModule reports, so
				// a request made in between waits for the new module.
				if (configFailed || adsChanged) {
					// then try to load from new ads module
					getAdModule = new GetAdsModule(mContext, new LoadingAdsConfigurations() {
						
						@Override
						public void NewAdsModuleLoaded() {
							// Loads only for a request made while not ready; if
							// configurationReceived was already true, loadNewAd has already called
							// loadAd itself.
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
	
	public static void setLayoutResourceId(int layoutResourceId){
		layout = null;
		LORREVO.layoutResourceId = layoutResourceId;
	}
	
	public static void setLayout(ViewGroup layout){
		layoutResourceId = -1;
		LORREVO.layout = layout;
	}
	
	public static void setListener(BannerCallbacks listener) {
		LORREVO.listener = listener;
	}
	
	public static void loadNewAd(Activity activity){
		newAdRequested = true;
		if (configurationReceived) {
			loadAd(activity);
		}
	}
	
	public static void iterate(){
		if (bannerAdsManager != null) {
			bannerAdsManager.iterateThroughAds();
		}
	}
	
	private static void loadAd(Activity activity) {
		Log.i("", "the ads manager status loading ad");
		// The resource id is checked first; with neither source set, no manager is built and
		// bannerAdsManager keeps its previous value.
		if (layoutResourceId != -1) {
			bannerAdsManager = new BannerAdsManager(activity, layoutResourceId);
			bannerAdsManager.loadAd();
			
			if (listener != null) {
				bannerAdsManager.setAdsListener(listener);
			}
		} else if (layout != null) {
			bannerAdsManager = new BannerAdsManager(activity, layout);
			bannerAdsManager.loadAd();
			
			if (listener != null) {
				bannerAdsManager.setAdsListener(listener);
			}
		}
	}
	
	public static void destroyAd(){
		if (bannerAdsManager != null) {
			bannerAdsManager.destroy();
		}
	}

}
