/*
 * Runs a full-screen interstitial flow kept entirely in static state, so all callers share one
 * manager and one pair of flags. start opens the shared databases, marks the flow ready at once if
 * full-screen ads are already stored, and fetches the remote configuration; if that fails or
 * reports changed ads, the ads module is fetched as well. loadNewAd records a request and loads at
 * once if ready; otherwise the pending request is served when the fetch chain finishes. loadAd
 * either preloads the ad or, on the call that finds a persisted counter at 7, shows it.
 */
package com.lorrevo.management;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.lorrevo.classes.Advertisement;
import com.lorrevo.classes.Constants;
import com.lorrevo.classes.LoadingAdsConfigurations;
import com.lorrevo.classes.MPConfigurations;
import com.lorrevo.databases.AdvertisementDBHandler;
import com.lorrevo.databases.ConfigDBHandler;

public class MPInterstitialAdsOnLoad {

	private static GetMPConfiguration config;
	private static AdmobInterstitialManager admobInterstitialManager;
	private static String admobKey;
	/**
	 * newAdRequested is set by loadNewAd and cleared only by start; configurationReceived means a
	 * load may run now, and becomes true either from stored ads in start or when the fetch chain
	 * ends.
	 */
	private static boolean newAdRequested,configurationReceived;
	private static GetAdsModule getAdModule;

	public static void initialize(Context context) {
	}

    private static void startDataBaseHandlers(Activity context) {
        if(Constants.adb == null) {
            Constants.adb = new AdvertisementDBHandler(context, null, null, Constants.DATABASE_VERSION);
        }
        if(Constants.cdb ==null){
            Constants.cdb = new ConfigDBHandler(context,null,null,Constants.DATABASE_VERSION);
        }
    }


	// Function to start the ads manager, enables a loading of ads
	public static void start(final Activity mContext) {
        startDataBaseHandlers(mContext);
		newAdRequested=false;
		configurationReceived=false;
        Advertisement[] adsList=Constants.adb.getAllAds(Constants.FULL_SCREEN_SIZE);
        if(adsList!=null && adsList.length>0){
            configurationReceived=true;
        }
		config=new GetMPConfiguration(mContext, new LoadingAdsConfigurations() {
			@Override
			public void NewAdsModuleLoaded() {
			}

			@Override
			public void ConfigurationsLoaded(MPConfigurations configurations, Boolean configLoadFailed, Boolean adsChanged) {
                if(configLoadFailed || adsChanged) {
                    getAdModule = new GetAdsModule(mContext, new LoadingAdsConfigurations() {
                        @Override
                        public void NewAdsModuleLoaded() {
                            // The configurationReceived check keeps a request from loading twice:
                            // if the flag was already true when loadNewAd ran, loadAd was called
                            // there already.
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
		if(configurationReceived == true){
			loadAd(mContext);
		}
	}

	/**private function that preloads the ad and shows it once the interstitial counter has reached 7*/
	private static void loadAd(Activity mContext) {
		Advertisement[] adsList = Constants.adb.getAllAds(Constants.FULL_SCREEN_SIZE);
		if (adsList != null && adsList.length > 0) {
			admobKey = adsList[0].getKey1();
			Log.i("", "the ads manager status loading ad:  " + admobKey);

			// The manager is built once with the key read at that moment; later calls reuse it
			// even if the first stored key changes.
			if(admobInterstitialManager == null)
            {
                admobInterstitialManager = new AdmobInterstitialManager(mContext, admobKey);
            }
            Log.i("","the interstitial count is: " + Utility.GetIntInfo(mContext,Constants.INTERSTITIAL_COUNT));
			// Worked counter: stored values 0 to 6 take the else branch, which preloads if needed
			// and adds one, so the seventh call finds 7. At 7 a loaded ad is shown or a new load
			// starts, and this branch leaves the counter unchanged, so later calls keep taking it
			// while the value stays 7.
			if(Utility.GetIntInfo(mContext,Constants.INTERSTITIAL_COUNT) ==7) {
				if(admobInterstitialManager.admobInterstitial.isLoaded()==true){
					admobInterstitialManager.showAd();
				}else{
					admobInterstitialManager.loadBanner();
				}
			}else{
				if(admobInterstitialManager.admobInterstitial.isLoaded()==false) {
					admobInterstitialManager.loadBanner();
				}
				Utility.AddIntInfo(mContext, Constants.INTERSTITIAL_COUNT, Utility.GetIntInfo(mContext, Constants.INTERSTITIAL_COUNT) + 1);
				// need to increment the counter
			}
		} else {
			admobKey = "";
		}
	}
}
