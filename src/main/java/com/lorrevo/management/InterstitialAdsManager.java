/*
 * Rotates through full-screen ads stored in the local advertisement database, asking one provider
 * at a time to load an interstitial until one succeeds. The constructor creates the shared
 * database handlers and starts a configuration task. When a configuration failed or the ad set
 * changed, ConfigurationsLoaded runs an ads-module task first; otherwise it reads the ads and
 * starts the timer straight away, and NewAdsModuleLoaded does the same reading and starting. The
 * timer, the load-failure callback and the end-of-list restart all drive iterateThroughAds, which
 * shares the iterator, providerNames and loadedAnAd with loadAdvertisement and the provider
 * callbacks. Every provider event is forwarded to the optional listener.
 */
package com.lorrevo.management;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.lorrevo.classes.Advertisement;
import com.lorrevo.classes.Constants;
import com.lorrevo.classes.InterstitialCallbacks;
import com.lorrevo.classes.InterstitialNames;
import com.lorrevo.classes.LoadingAdsConfigurations;
import com.lorrevo.classes.MPConfigurations;
import com.lorrevo.databases.AdvertisementDBHandler;
import com.lorrevo.databases.ConfigDBHandler;
import com.lorrevo.interstitialproviders.AdfalconInterstitial;
import com.lorrevo.interstitialproviders.AdmobInterstitial;
import com.lorrevo.interstitialproviders.FacebookInterstitial;
import com.lorrevo.interstitialproviders.InmobiInterstitial;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This class is the interstitial manager which iterates through the ads from the server and shows them to the user
 */
public class InterstitialAdsManager implements InterstitialCallbacks , LoadingAdsConfigurations{
    private Activity mContext;
	private AdvertisementDBHandler adb;
	private Advertisement [] adsList;
    /**
     * Walks adsList in order; when the list is exhausted it is replaced by a fresh iterator over
     * the same array, so ads are retried from the first one.
     */
    private Iterator iterator;
    private Timer mytimer;
    private Handler restartHandler;
     
    private Advertisement currentAdvertisement;
    
    
    private AdmobInterstitial admob;
    private InmobiInterstitial inmobi;
    private AdfalconInterstitial adfalcon;
    private FacebookInterstitial facebook;
    
    
    /**
     * Set by iterateThroughAds for each recognized type name and read right after by
     * loadAdvertisement; an unrecognized name returns before that call, so loadAdvertisement never
     * sees a value left from an earlier ad.
     */
    private InterstitialNames providerNames;
    private InterstitialCallbacks notifyActivityAboutProviderCallbacks;
    private GetMPConfiguration config;
    private GetAdsModule getAdModule;
    
    /**
     * True once a provider reports a successful load; timer ticks skip the rotation while it is
     * set.
     */
    private boolean loadedAnAd;
    /**
     * Set only by destroy, so a load failure arriving afterwards no longer advances to the next
     * ad.
     */
    private boolean stopShowingAds;
    
    /**
     * Starts the Ads Manager
     */
	public InterstitialAdsManager(Activity context) {
		this.mContext = context;
		this.loadedAnAd = false;
		this.stopShowingAds = false;
		// The handlers live in static fields of Constants, so they exist before
		// getDataIntoIterator later reads Constants.adb.
		this.startDataBaseHandlers();
		// This manager is passed in as the LoadingAdsConfigurations receiver; ConfigurationsLoaded
		// and NewAdsModuleLoaded are the methods it implements for that.
		this.config = new GetMPConfiguration(mContext, this);
		this.config.execute(new Void[]{});
	}
	
	public void startDataBaseHandlers(){
		// Each handler is created only when missing, so several managers share one handler of each
		// kind.
		if(Constants.adb == null){
			Constants.adb = new AdvertisementDBHandler(mContext, null, null, Constants.DATABASE_VERSION);
		}
		
		if(Constants.cdb==null){
			Constants.cdb = new ConfigDBHandler(mContext, null, null, Constants.DATABASE_VERSION);
		}
	}
	
	public void setInterstitialListener(InterstitialCallbacks listner){
		this.notifyActivityAboutProviderCallbacks = listner;
	}
	
	public void  getDataIntoIterator(){
		// Loads only ads of the full-screen size; on null the iterator is left unset and the first
		// timer tick stops the timer because adsList is null.
		adsList = Constants.adb.getAllAds(Constants.FULL_SCREEN_SIZE);
		if(adsList!=null){
			iterator = Arrays.asList(adsList).iterator();
		}
	}

	public void runThetimer() {
		mytimer = new Timer();
		// The first run is immediate (delay 0), then one run every 20000 ms; TimerTask runs on the
		// timer's background thread, which is why the rotation is posted to the activity's UI
		// thread.
		mytimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if(!loadedAnAd){
					if(adsList!=null&&adsList.length>0){
						mContext.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								 iterateThroughAds();
								 Log.i("", "resetting the adsmanager");
							}
						});
					}else{
						// With no ads there is nothing to rotate, so the timer stops for good
						// until runThetimer is called again.
						killTimer();
					}
				}
				Log.i("timer", "timer iteration, ie: 15 seconds are over, starting again");
			}
		}, 0, 20000L);	
	}
	
	public void iterateThroughAds() {
		// Cleared before each attempt, so the next timer tick moves on if this provider never
		// answers.
		this.loadedAnAd = false;
		if(iterator.hasNext()){
			currentAdvertisement = (Advertisement) iterator.next();
			Log.i("", "the current advertisement interstitial is :"+currentAdvertisement.getTypeName());
			if(currentAdvertisement.getTypeName().equals("Millenial Media Interstitial")){
				providerNames = InterstitialNames.MILLENIALMEDIA;
			}else if(currentAdvertisement.getTypeName().equals("Mopub Interstitial")){
				providerNames= InterstitialNames.MOPUB;
			}else if (currentAdvertisement.getTypeName().equals("Admob Interstitial")) {
				providerNames = InterstitialNames.ADMOBINTERSTITIAL;
			}else if(currentAdvertisement.getTypeName().equals("Inmobi Interstitial")){
				providerNames = InterstitialNames.INMOBIINTERSTITIAL;
			}else if(currentAdvertisement.getTypeName().equals("Maddict Interstitial")){
				providerNames = InterstitialNames.MADDICTINTERSTITIAL;
			}else if(currentAdvertisement.getTypeName().equals("Maddict MRec")){
				providerNames = InterstitialNames.MADDICTRECT;
			}else if(currentAdvertisement.getTypeName().equals("AdFalcon Interstitial")){
				providerNames = InterstitialNames.ADFALCONINTERSTITIAL;
			}
			else if(currentAdvertisement.getTypeName().equals("Facebook Interstitial")){
				providerNames = InterstitialNames.FACEBOOKINTERSTITIAL;
			}
			else if(currentAdvertisement.getTypeName().equals("Smaato Interstitial")){
				providerNames = InterstitialNames.SMAATOINTERSTITIAL;
			}
			else{
				// Entries with an unknown type name are skipped by recursion; if no entry is
				// recognized, the walk reaches the end and restarts about once per second.
				iterateThroughAds();
				return;
			}
		
			// Only four of the recognized names build a provider in loadAdvertisement; for the
			// others nothing loads and no callback follows, so the next timer tick moves on.
			loadAdvertisement(currentAdvertisement.getKey1(), currentAdvertisement.getKey2(), currentAdvertisement.getScriptDescription());
		}else{
			// All ads have been tried, restart the cycle from the beginning
			restartHandler = new Handler();
			// The 1000 ms delay spaces out passes over the list, so a list whose loads all fail at
			// once is retried roughly once per second; any exception while restarting is
			// swallowed.
			restartHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					try{
						iterator = Arrays.asList(adsList).iterator();
			            iterateThroughAds();
					}catch(Exception e){
						
					}
				}
			}, 1000);
		}
	}

	public void loadAdvertisement(final String key1, String key2, String desc) {
		if (providerNames != null) {
			switch (providerNames) {
			case ADMOBINTERSTITIAL:
				this.admob = new AdmobInterstitial(mContext, key1, true);
				// Each provider reports back through this manager's InterstitialCallbacks methods.
				this.admob.setProviderCallbacks(this);
				this.admob.initializeBanner();
				break;
			case INMOBIINTERSTITIAL:		
				this.inmobi = new InmobiInterstitial(mContext, key1,key2, true);
				this.inmobi.setProviderCallbacks(this);
				this.inmobi.initializeBanner();
				break;
			case ADFALCONINTERSTITIAL:		
				this.adfalcon = new AdfalconInterstitial(mContext, key1, true);
				this.adfalcon.setProviderCallbacks(this);
				this.adfalcon.initializeBanner();
				break;
			case FACEBOOKINTERSTITIAL:		
				this.facebook = new FacebookInterstitial(mContext, key1, true);
				this.facebook.setProviderCallbacks(this);
				this.facebook.initializeBanner();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void InterstitialLoadSucceeded(String bannerName) {
		Log.i("", "the ads provider is notified and the load succeeded");
		// Setting the flag and killing the timer end the rotation, so no further provider is tried
		// after the first success.
		this.loadedAnAd = true;
		this.killTimer();
		if(this.notifyActivityAboutProviderCallbacks!=null){
			this.notifyActivityAboutProviderCallbacks.InterstitialLoadSucceeded(bannerName);
		}
	}

	@Override
	public void InterstitialLoadFailed(String bannerName) {
		Log.i("", "the ads provider is notified and the load failed");
		if(!stopShowingAds){
			// The next ad is requested before the listener hears of the failure.
			this.iterateThroughAds();
		}
		if(this.notifyActivityAboutProviderCallbacks!=null){
			this.notifyActivityAboutProviderCallbacks.InterstitialLoadFailed(bannerName);
		}
	}

	@Override
	public void InterstitialAdClicked(String bannerName) {
		if(this.notifyActivityAboutProviderCallbacks!=null){
			this.notifyActivityAboutProviderCallbacks.InterstitialAdClicked(bannerName);
		}
	}

	@Override
	public void InterstitialAdRequested(String bannerName) {
		if(this.notifyActivityAboutProviderCallbacks!=null){
			this.notifyActivityAboutProviderCallbacks.InterstitialAdRequested(bannerName);
		}
	}

	@Override
	public void InterstitialShown(String bannerName) {
		if(this.notifyActivityAboutProviderCallbacks!=null){
			this.notifyActivityAboutProviderCallbacks.InterstitialShown(bannerName);
		}
	}

	@Override
	public void InterstitialClosed(String bannerName) {
		if(this.notifyActivityAboutProviderCallbacks!=null){
			this.notifyActivityAboutProviderCallbacks.InterstitialClosed(bannerName);
		}
	}

	public void killTimer(){
		if(mytimer!=null){
			// cancel stops future runs and purge drops the cancelled task; nulling the field makes
			// repeat calls do nothing.
			mytimer.cancel();
			mytimer.purge();
			mytimer = null;
		}
	}
	
	/**
	 * Stops the timer, destroys the providers that hold resources
	 * and cancels any running loading tasks.
	 */
	public void destroy(){
		// Set first, so a failure callback during teardown does not start another load.
		this.stopShowingAds = true;
		this.killTimer();
		if(this.restartHandler!=null){
			// Also drops a pending end-of-list restart.
			this.restartHandler.removeCallbacksAndMessages(null);
		}
		if(this.inmobi!=null){
			this.inmobi.destroy();
		}
		if(this.facebook!=null){
			this.facebook.destroy();
		}
		
		if(this.config!=null){
			this.config.stopCurrentTask();
		}
		
		if(this.getAdModule!=null){
			this.getAdModule.stopCurrentTask();
		}
	}

	@Override
	public void ConfigurationsLoaded(MPConfigurations configurations, Boolean configFailed, Boolean adsChanged) {
		// A failed configuration or a changed ad set triggers an ads-module task; otherwise the
		// ads already in the database are used at once.
		if((configFailed||adsChanged)){
			this.getAdModule = new GetAdsModule(mContext, this);
			this.getAdModule.execute(new Void[]{});
		}else{
			this.getDataIntoIterator();
			this.runThetimer();
		}
	}

	@Override
	public void NewAdsModuleLoaded() {
		Log.i("", "called from the ads module");
		this.getDataIntoIterator();
		this.runThetimer();
	}
	
	
}
