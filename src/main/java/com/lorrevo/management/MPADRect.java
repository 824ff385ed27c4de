/*
 * Shows a single rectangle ad from static state, using the same configuration flow as the banner
 * class but with the fixed RECT_AD_SIZE. Size, background and resource settings are held
 * statically and copied into each new RectAdsManager when it is built. Two flags gate loadAd.
 * enableAdLoad allows only one build until destroyAd. paralizeManager blocks builds after
 * destroyAd until loadNewAd is called again. Deferred callbacks from start() therefore cannot
 * recreate an ad the caller has destroyed.
 */
package com.lorrevo.management;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.lorrevo.classes.AdmobContentNativeAdvancedResInts;
import com.lorrevo.classes.Constants;
import com.lorrevo.classes.LoadingAdsConfigurations;
import com.lorrevo.classes.MPConfigurations;
import com.lorrevo.classes.RectCallbacks;
import com.lorrevo.databases.AdvertisementDBHandler;
import com.lorrevo.databases.ConfigDBHandler;

public class MPADRect {

	/**
	 * These settings are copied into the manager only when loadAd builds it, so changing them
	 * affects the next load, not the ad already shown.
	 */
	private static AdmobContentNativeAdvancedResInts adRes;
	private static int adBackgroundResourceId;
	/**
	 * Defaults of 300 by 250; resetAdWidth and resetAdHeight restore exactly these values.
	 */
	private static int adWidth = 300	, adHeight = 250;
	private static boolean newAdRequested;
	private static boolean configurationReceived;
	private static RectCallbacks listener;
	private static GetMPConfiguration config;
	private static GetAdsModule getAdModule;
	/**
	 * Cleared once a manager is built, so later loadAd calls do nothing until destroyAd sets it
	 * back to true.
	 */
	private static boolean enableAdLoad = true;
	private static RectAdsManager rectAdsManger;
	private static int layoutResourceId = -1;
	private static ViewGroup layout;
	/**
	 * Set by destroyAd and cleared only by loadNewAd, so a late configuration callback after
	 * destroyAd cannot build a new manager.
	 */
	private static boolean paralizeManager;
	
	private static void startDataBaseHandlers(Activity mContext){
		if (Constants.adb == null) {
			Constants.adb = new AdvertisementDBHandler(mContext, null, null, Constants.DATABASE_VERSION);
		}
		
		if (Constants.cdb == null) {
			Constants.cdb = new ConfigDBHandler(mContext, null, null, Constants.DATABASE_VERSION);
		}
	}
	
	public static void setAdBackgroundResourceId(int adBackgroundResourceId) {
		MPADRect.adBackgroundResourceId = adBackgroundResourceId;
	}

	public static void setAdRes(AdmobContentNativeAdvancedResInts adRes) {
		MPADRect.adRes = adRes;
	}
	
	public static void setAdWidth(int adWidth) {
		MPADRect.adWidth = adWidth;
	}

	public static void setAdHeight(int adHeight) {
		MPADRect.adHeight = adHeight;
	}
	
	public static void resetAdWidth() {
		MPADRect.adWidth = 300;
	}

	public static void resetAdHeight() {
		MPADRect.adHeight = 250;
	}
	
	public static void resetAdBackgroundResourceId() {
		// 0 is the field's initial value, so this returns it to the unset state.
		MPADRect.adBackgroundResourceId = 0;
	}

	public static void initialize(Context context) {
	}
	
	public static void start(final Activity mContext){
		Log.i("", "the rect ads manager is calling start: " + newAdRequested);
		startDataBaseHandlers(mContext);
		newAdRequested = false;
		configurationReceived = false;
		
		// Checks stored ads for the fixed RECT_AD_SIZE, not for adWidth or adHeight.
		if (Constants.adb.getAllAds(Constants.RECT_AD_SIZE) != null) {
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
							// Serves a request that arrived before configuration was ready;
							// loadAd's gates still apply here.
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
		MPADRect.layoutResourceId = layoutResourceId;
	}
	
	public static void setLayout(ViewGroup layout){
		layoutResourceId = -1;
		MPADRect.layout = layout;
	}
	
	public static void setListener(RectCallbacks listener) {
		MPADRect.listener = listener;
	}
	
	public static void loadNewAd(Activity activity){
		Log.i("", "the rect ads manager is calling loadNewAd: " + configurationReceived);
		newAdRequested = true;
		// Clearing the flag here is what re-enables loading after destroyAd; start and the
		// callbacks never clear it.
		paralizeManager = false;
		if (configurationReceived) {
			loadAd(activity);
		}
	}
	
	public static void iterate(){
		if (rectAdsManger != null) {
			rectAdsManger.iterateThroughAds();
		}
	}
	
	public static void loadAd(Activity activity) {
		Log.i("", "the rect ads manager status: " + enableAdLoad + " " + paralizeManager + " " + (layout == null) + " dimens " + adWidth + " - " + adHeight);
		// Example: loadNewAd builds a manager and clears enableAdLoad; a second loadNewAd does
		// nothing; destroyAd sets paralizeManager and enableAdLoad; the next loadNewAd clears
		// paralizeManager and builds again.
		if (enableAdLoad && !paralizeManager) {
			// The resource id takes precedence over the ViewGroup; with neither set, enableAdLoad
			// stays true and nothing is built.
			if (layoutResourceId != -1) {
				rectAdsManger = new RectAdsManager(activity, layoutResourceId);
				rectAdsManger.setAdRes(adRes);
				rectAdsManger.setAdBackgroundResourceId(adBackgroundResourceId);
				rectAdsManger.setAdHeight(adHeight);
				rectAdsManger.setAdWidth(adWidth);
				rectAdsManger.loadAd();
				enableAdLoad = false;
				
				if (listener != null) {
					rectAdsManger.setAdsListener(listener);
				}
			} else if (layout != null) {
				rectAdsManger = new RectAdsManager(activity, layout);
				rectAdsManger.setAdRes(adRes);
				rectAdsManger.setAdBackgroundResourceId(adBackgroundResourceId);
				rectAdsManger.setAdHeight(adHeight);
				rectAdsManger.setAdWidth(adWidth);
				rectAdsManger.loadAd();
				enableAdLoad = false;
				
				if (listener != null) {
					rectAdsManger.setAdsListener(listener);
				}
			}
		}
	}
	
	public static void destroyAd(){
		Log.i("", "the rect ads manager status: destroy is called");
		// Set even when no manager exists, so a pending callback cannot load until loadNewAd is
		// called again.
		paralizeManager = true;
		if (rectAdsManger != null) {
			rectAdsManger.destroy();
		}
		
		enableAdLoad = true;
	}

}
